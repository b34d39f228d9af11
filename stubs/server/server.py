#!/usr/bin/env python3
"""Stand-in for the app's server and websockets (the real ones can't be had); python3 standard library only.

    python3 stubs/server/server.py PORT DATA_DIR

Listens on 127.0.0.1:PORT. Every *.json file in DATA_DIR is one object mapping
  "METHOD /path"  (a "METHOD /path?query" entry is tried before it) -> the answer body, and
  "WS /path"      -> the messages sent to a websocket on that path when it connects.
An answer body gets the envelope fields it leaves out: code 0, message "" and result "success"
(the keys ResultTypeAdapterFactory and protocol.Result read); "data" holds what the DAO reads, and
a body that is not an object is taken as data. A body such as {"code": 23, "message": "..."} is
how the files give a server error code.
A POST/PUT body (JSON, form or multipart) is stored under its path: a later GET of that path
answers {"data": body} before the files, and so does the POST itself unless the files answer it.
A path with nothing given or stored answers HTTP 404.
Control paths: POST /_push[?path=/ws-path] sends its body as a text frame to the sockets on that
path (all sockets without one); GET /_frames?path=/ws-path lists the text frames the app sent there.
"""
import base64
import email.parser
import email.policy
import glob
import hashlib
import json
import os
import struct
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
routes = {}    # "METHOD /path[?query]" -> answer body, "WS /path" -> messages
stored = {}    # "/path" -> body the app last sent there
sockets = []   # (path, Socket) of the open websockets
frames = {}    # "/path" -> text frames the app sent on that socket path
lock = threading.Lock()


def envelope(body):
    if not isinstance(body, dict):
        body = {"data": body}
    return {"code": 0, "message": "", "result": "success", **body}


def parse_body(raw, ctype):
    if ctype.startswith("multipart/"):
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + raw)
        parts = {p.get_param("name", header="content-disposition"):
                 p.get_filename() or p.get_content() for p in msg.iter_parts()}
        return {k: v.decode("utf-8", "replace") if isinstance(v, bytes) else v for k, v in parts.items()}
    text = raw.decode("utf-8", "replace")
    try:
        return json.loads(text)
    except ValueError:
        if not ctype.startswith("application/x-www-form-urlencoded"):
            return text
    form = parse_qs(text, keep_blank_values=True)
    return {k: v[0] if len(v) == 1 else v for k, v in form.items()}


class Socket:
    """One websocket connection (RFC 6455): unmasked text frames out, masked frames in."""

    def __init__(self, rfile, wfile):
        self.rfile, self.wfile, self.wlock = rfile, wfile, threading.Lock()

    def send(self, payload, opcode=0x1):
        n = len(payload)
        head = bytes([0x80 | opcode]) + (bytes([n]) if n < 126 else
                                         struct.pack("!BH", 126, n) if n < 65536 else struct.pack("!BQ", 127, n))
        with self.wlock:
            self.wfile.write(head + payload)

    def read(self):
        """Returns (opcode, payload) of the next whole message, or (None, b"") when the link ends."""
        data, opcode = b"", None
        while True:
            head = self.rfile.read(2)
            if len(head) < 2:
                return None, b""
            n = head[1] & 0x7F
            if n == 126:
                n = struct.unpack("!H", self.rfile.read(2))[0]
            elif n == 127:
                n = struct.unpack("!Q", self.rfile.read(8))[0]
            mask = self.rfile.read(4) if head[1] & 0x80 else b"\0\0\0\0"
            chunk = bytes(b ^ mask[i % 4] for i, b in enumerate(self.rfile.read(n)))
            if head[0] & 0x0F >= 0x8:              # control frames may come between fragments
                return head[0] & 0x0F, chunk
            opcode = opcode or head[0] & 0x0F
            data += chunk
            if head[0] & 0x80:
                return opcode, data


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"   # the websocket client accepts only an HTTP/1.1 101

    def answer(self, status, body):
        out = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def do_GET(self):
        url = urlsplit(self.path)
        if self.headers.get("Upgrade", "").lower() == "websocket":
            return self.websocket(url.path)
        if url.path == "/_frames":
            with lock:
                return self.answer(200, envelope({"data": frames.get(parse_qs(url.query).get("path", ["/"])[0], [])}))
        self.reply(url)

    def do_POST(self):
        url = urlsplit(self.path)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if url.path == "/_push":
            return self.push(parse_qs(url.query).get("path", [None])[0], raw)
        with lock:
            stored[url.path] = {"data": parse_body(raw, self.headers.get("Content-Type", ""))}
        self.reply(url)

    do_PUT = do_POST

    def reply(self, url):
        full = f"{self.command} {url.path}"
        with lock:
            given = [routes.get(f"{full}?{url.query}"), routes.get(full)]
            got = stored.get(url.path)
            # A GET answers what the app stored there first; a POST or PUT answers what the files give.
            body = next((b for b in ([got] + given if self.command == "GET" else given + [got]) if b is not None), None)
        if body is None:
            return self.answer(404, {"code": 404, "message": f"no data for {full}"})
        self.answer(200, envelope(body))

    def push(self, path, raw):
        with lock:
            targets = [s for p, s in sockets if path is None or p == path]
        for s in targets:
            try:
                s.send(raw)
            except OSError:
                pass
        self.answer(200, envelope({"data": {"sent": len(targets)}}))

    def websocket(self, path):
        key = self.headers.get("Sec-WebSocket-Key", "")
        accept = base64.b64encode(hashlib.sha1((key + WS_GUID).encode()).digest()).decode()
        self.send_response(101, "Switching Protocols")
        self.send_header("Upgrade", "websocket")
        self.send_header("Connection", "Upgrade")
        self.send_header("Sec-WebSocket-Accept", accept)
        self.end_headers()
        self.close_connection = True
        sock = Socket(self.rfile, self.wfile)
        with lock:
            sockets.append((path, sock))
            greeting = list(routes.get(f"WS {path}", []))
        try:
            for m in greeting:
                sock.send((m if isinstance(m, str) else json.dumps(m, ensure_ascii=False)).encode())
            while True:
                opcode, payload = sock.read()
                if opcode is None:
                    break
                if opcode == 0x8:                      # close: answer with the same code
                    sock.send(payload[:2], 0x8)
                    break
                if opcode == 0x9:                      # ping -> pong
                    sock.send(payload, 0xA)
                elif opcode == 0x1:
                    with lock:
                        frames.setdefault(path, []).append(payload.decode("utf-8", "replace"))
        except OSError:
            pass
        finally:
            with lock:
                sockets.remove((path, sock))


def main():
    if len(sys.argv) != 3:
        sys.exit("usage: server.py PORT DATA_DIR")
    for name in sorted(glob.glob(os.path.join(sys.argv[2], "*.json"))):
        with open(name, encoding="utf-8") as f:
            routes.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(f"serving {len(routes)} entries on http://127.0.0.1:{server.server_port}/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
