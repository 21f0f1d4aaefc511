// Stand-in for the app's chat server (Socket.IO): pairs waiting users and relays their chat; see README.
// Port: PORT or the first argument, default 3000 (0 picks a free one). It prints where it listens.
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const KEY = Buffer.from('rendomchat-key16'); // the app's AES key (activity/Encryption.java)
const port = Number(process.env.PORT || process.argv[2] || 3000);

const httpServer = http.createServer((req, res) => {
  if (req.method !== 'POST' || req.url !== '/report') {
    res.statusCode = 404;
    return res.end();
  }
  let body = '';
  req.on('data', chunk => (body += chunk));
  req.on('end', () => {
    console.log('report ' + JSON.stringify(Object.fromEntries(new URLSearchParams(body))));
    res.end('ok');
  });
});

const io = new Server(httpServer, { maxHttpBufferSize: 1e7 });
const partners = new Map(); // socket id -> partner socket
let waiting = null;

function unpair(socket) {
  if (waiting === socket) waiting = null;
  const partner = partners.get(socket.id);
  if (!partner) return;
  partners.delete(socket.id);
  partners.delete(partner.id);
  partner.emit('onLeftChat');
}

function decrypt(content) {
  const decipher = crypto.createDecipheriv('aes-128-ecb', KEY, null);
  return Buffer.concat([decipher.update(Buffer.from(content, 'base64')), decipher.final()]).toString('utf8');
}

io.on('connection', socket => {
  socket.emit('onChatStatus', { status: 'connectedToServer' });

  socket.on('startChat', () => {
    unpair(socket);
    if (!waiting || !waiting.connected) {
      waiting = socket;
      return;
    }
    const partner = waiting;
    waiting = null;
    partners.set(socket.id, partner);
    partners.set(partner.id, socket);
    const sessionID = crypto.randomUUID();
    for (const [one, other] of [[socket, partner], [partner, socket]]) {
      one.emit('onChatStatus', {
        status: 'connectedToPartner',
        partnerSocketID: other.id,
        partnerUserID: other.handshake.query.userID,
        sessionID,
      });
    }
  });

  socket.on('sendMessage', data => {
    const partner = partners.get(socket.id);
    if (!partner) return;
    try {
      partner.emit('onReceivedMessage', data.content !== undefined ? decrypt(data.content) : data.message);
    } catch (error) {
      console.log('sendMessage dropped: ' + error.message);
    }
  });
  socket.on('isTyping', data => partners.get(socket.id)?.emit('onTyping', Boolean(data.isTyping)));
  socket.on('sendVoiceNote', data => partners.get(socket.id)?.emit('onReceivedVoiceNote', data.message));
  socket.on('reportPartner', partnerSocketID =>
    console.log('reportPartner ' + JSON.stringify({ from: socket.id, partnerSocketID })));
  socket.on('endChat', () => unpair(socket));
  socket.on('disconnect', () => unpair(socket));
});

httpServer.listen(port, () => console.log(`chat server listening on http://localhost:${httpServer.address().port}`));
