// Stand-in for the app's backend (the https://*.example servers), which can't be had here.
// Serves the paths the app posts to over HTTPS on port 443 of this machine, from a plain data file,
// and keeps what it is told in memory while it runs. The JVM finds it through ./hosts and trusts
// ./backend.p12, the keytool-made key it serves.
// Usage: node stubs/backend/server.js [data file, default stubs/backend/data.json]
'use strict';
const fs = require('fs');
const https = require('https');
const path = require('path');

const data = JSON.parse(fs.readFileSync(process.argv[2] || path.join(__dirname, 'data.json'), 'utf8'));
const user = (mobile) => data.users.find((u) => u.mobile === mobile);
const rowsOf = (rows, mobile) => rows.filter((r) => r.mobile === mobile).reverse();

// Each path answers a form-encoded POST; objects and arrays go out as JSON, strings as they are.
const routes = {
  '/user/rawdat.php': () => data.settings,
  '/fragments/games.php': () => data.games,
  '/plm/clrresult.php': () => {
    for (const g of data.games) Object.assign(g, { orpana: '***', ordigit: '*', crpana: '***', crdigit: '*' });
    return '1';
  },
  // "1": the mobile is taken, "2": the device has another account, "0": free.
  '/user/cnumandid.php': (p) => (user(p.mob) ? '1' : data.users.some((u) => u.did === p.did) ? '2' : '0'),
  '/user/register.php': (p) => {
    if (!p.mobile || user(p.mobile)) return '0';
    const id = String(Math.max(0, ...data.users.map((u) => Number(u.id))) + 1);
    data.users.push({ id, name: p.name, mobile: p.mobile, email: p.email, password: p.password, did: p.did, wallet: 0 });
    return '1';
  },
  '/user/login.php': (p) => (user(p.mobile) && user(p.mobile).password === p.password ? '1' : '0'),
  '/user/profile.php': (p) => {
    const u = user(p.mobile);
    return u ? { id: u.id, name: u.name, mobile: u.mobile, email: u.email, wallet: u.wallet } : {};
  },
  '/user/history.php': (p) => rowsOf(data.history, p.mobile),
  '/user/transactions.php': (p) => rowsOf(data.transactions, p.mobile),
  // Takes the stake of all bets from the wallet when it covers them, and records each bet.
  '/user/addgames.php': (p) => {
    const bets = JSON.parse(p.json || '[]');
    const u = bets.length > 0 && user(bets[0].mobile);
    if (!u) return 'No game(s) added.';
    const total = bets.reduce((sum, b) => sum + Number(b.amount), 0);
    if (!(total > 0 && total <= u.wallet)) return 'Insufficient wallet balance';
    u.wallet -= total;
    const datetime = new Date().toLocaleString('sv-SE');
    for (const b of bets) {
      data.history.push({ mobile: u.mobile, gmname: b.gmname, gtype: b.type, datetime, gmnumber: b.gmnumber, amount: b.amount });
      data.transactions.push({ mobile: u.mobile, amount: b.amount, status: 'Debit', types: b.type, datetime, flag: '2', gname: b.gmname, gnumber: b.gmnumber });
    }
    return 'Games added successfully';
  },
};

const key = { pfx: fs.readFileSync(path.join(__dirname, 'backend.p12')), passphrase: 'changeit' };
https.createServer(key, (req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const route = routes[new URL(req.url, 'https://localhost').pathname];
    let answer;
    try {
      answer = route ? route(Object.fromEntries(new URLSearchParams(body))) : null;
    } catch (e) {
      answer = 'Bad request';
    }
    res.writeHead(answer === null ? 404 : 200, { 'Content-Type': 'text/plain; charset=UTF-8' });
    res.end(answer === null ? '' : typeof answer === 'string' ? answer : JSON.stringify(answer));
  });
}).listen(443, '127.0.0.1', () => console.log('backend stand-in listening on https://127.0.0.1:443'));
