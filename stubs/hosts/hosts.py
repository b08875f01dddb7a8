#!/usr/bin/env python3
"""Stand-in for the outside hosts the program calls and that can't be had here, on 127.0.0.1:8091.

Each route answers from what it is sent. Routes:
  WeChat Pay (a billing stand-in: a transaction is unpaid until a caller registers it as paid)
    POST /stub/weixin-pay/paid            {transaction_id, out_trade_no, total (fen)}  registers a payment
    POST /v3/refund/domestic/refunds      WeChat Pay's refund: refused unless paid and not yet refunded
  AI model service (a stand-in: no model, it answers from the request)
    POST /ai/inference      {contentType, taskType, query, labels: [{id, name, parent}]} -> {answer: [...], knowledgeId}:
                            knowledgeId is the label whose name the query holds (the longest), knowledge its path
                            from the top ("/" between levels), keywords are the query's phrases; contentType 1
                            answers an activity, others a segment
    POST /ai/create/image   {prompt, width, height, num_images} -> {images: [url, ...]}
    GET  /ai/image/WxH/N.png   a blank PNG of W x H
  Teacher-side application (teacherHost)
    POST /app/gardening/change/{activity,course,theme}/validityTime   {kindergartenId, sourceId, subDay}: recorded
    GET  /stub/teacher/validityTime?kind=theme&sourceId=...            what was recorded, oldest first
  Evaluation service (EvaluationConfig; the AES key is evaluation.aes-key of application.yml, handed over by stubs/up)
    GET  /evaluation/getTokenByUser?data=...   {code: 200, data: a token for that data, AES/ECB/PKCS5 with the key, Base64}
    POST /evaluation/lx/sync/addOrg            {orgId, orgName, parentId, orgType}: kept   } only with a handed-out token
    POST /evaluation/lx/sync/updateOrg         {orgId, orgName}: the kept one renamed      } in the header "token";
    GET  /evaluation/lx/sync/deleteOrg?orgId=  the kept one removed                        } each call recorded
    GET  /stub/evaluation/sync?orgId=...       what was recorded, oldest first
"""
import base64
import hashlib
import json
import os
import re
import struct
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

lock = threading.Lock()
paid = {}  # transaction_id -> {"out_trade_no", "total", "refunded"}


def pay_error(status, code, message):
    return status, {"code": code, "message": message}


def pay_register(body, query):
    tx = body.get("transaction_id")
    if not tx or not isinstance(body.get("total"), int) or body["total"] <= 0:
        return pay_error(400, "PARAM_ERROR", "transaction_id and a positive total are needed")
    with lock:
        paid[tx] = {"out_trade_no": body.get("out_trade_no"), "total": body["total"], "refunded": 0}
    return 200, {"transaction_id": tx, "trade_state": "SUCCESS"}


def pay_refund(body, query):
    tx = body.get("transaction_id")
    amount = body.get("amount") or {}
    refund = amount.get("refund")
    if not tx or not body.get("out_refund_no") or not isinstance(refund, int) or refund <= 0:
        return pay_error(400, "PARAM_ERROR", "transaction_id, out_refund_no and amount.refund are needed")
    with lock:
        order = paid.get(tx)
        if order is None:
            return pay_error(403, "TRADE_NOT_PAID", "订单未支付")
        if body.get("out_trade_no") and order["out_trade_no"] and body["out_trade_no"] != order["out_trade_no"]:
            return pay_error(400, "INVALID_REQUEST", "商户订单号与微信支付订单号不符")
        if amount.get("total") != order["total"]:
            return pay_error(400, "INVALID_REQUEST", "订单金额与原订单不符")
        if order["refunded"] + refund > order["total"]:
            return pay_error(403, "NOT_ENOUGH", "申请退款金额超过订单可退金额")
        order["refunded"] += refund
    return 200, {"refund_id": "R" + tx, "out_refund_no": body["out_refund_no"], "transaction_id": tx,
                 "out_trade_no": order["out_trade_no"], "status": "SUCCESS",
                 "amount": {"refund": refund, "total": order["total"], "currency": "CNY"}}


def ai_inference(body, query):
    text = body.get("query") or ""
    labels = [l for l in body.get("labels") or [] if l.get("name") and l["name"] in text]
    label = max(labels, key=lambda l: len(l["name"])) if labels else None
    words = [w for w in re.split(r"[\s,，。；;、!！?？]+", text) if w][:3]
    knowledge = label["name"] if label else ""
    if str(body.get("contentType")) == "1":
        answer = [{"format": words[0] if words else "", "type": str(body.get("taskType") or ""),
                   "planTarget": "理解“%s”" % text, "field": knowledge, "studyFunc": ",".join(words),
                   "analysis": text}]
    else:
        by_id, up = {l.get("id"): l for l in body.get("labels") or []}, label
        while up and up.get("parent") in by_id:
            up = by_id[up["parent"]]
            knowledge = up["name"] + "/" + knowledge
        answer = [{"keywords": ",".join(words), "knowledge": knowledge}]
    return 200, {"answer": answer, "knowledgeId": label["id"] if label else None}


def ai_create_image(body, query):
    w, h, n = body.get("width"), body.get("height"), body.get("num_images")
    if not all(isinstance(v, int) and 0 < v <= 4096 for v in (w, h)) or not isinstance(n, int) or not 0 < n <= 16:
        return 400, {"message": "width, height (1..4096) and num_images (1..16) are needed"}
    return 200, {"images": ["http://127.0.0.1:8091/ai/image/%dx%d/%d.png" % (w, h, i) for i in range(n)]}


def png(w, h):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\x00" + b"\xff" * 3 * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


validity = []  # what the teacher-side application was sent: {kind, kindergartenId, sourceId, subDay}


def teacher_validity(kind):
    def handler(body, query):
        with lock:
            validity.append(dict(body, kind=kind))
        return 200, {"code": 0, "msg": "ok"}
    return handler


def teacher_validity_sent(body, query):
    kind, source = query.get("kind", [None])[0], query.get("sourceId", [None])[0]
    with lock:
        return 200, [v for v in validity if kind in (None, v["kind"]) and source in (None, v.get("sourceId"))]


def xtime(a):
    return ((a << 1) ^ 0x1B) & 0xFF if a & 0x80 else a << 1


def make_sbox():
    box, p, q = [0x63] * 256, 1, 1
    while True:  # p runs over GF(2^8)* by 3, q by its inverse
        p = p ^ xtime(p)
        q ^= q << 1
        q ^= q << 2
        q ^= q << 4
        q &= 0xFF
        if q & 0x80:
            q ^= 0x09
        box[p] = 0x63 ^ q ^ (((q << 1) | (q >> 7)) & 0xFF) ^ (((q << 2) | (q >> 6)) & 0xFF) \
            ^ (((q << 3) | (q >> 5)) & 0xFF) ^ (((q << 4) | (q >> 4)) & 0xFF)
        if p == 1:
            return box


SBOX = make_sbox()


def aes_ecb_encrypt(key, data):
    """AES/ECB/PKCS5Padding, a 16, 24 or 32 byte key (FIPS-197)."""
    nk = len(key) // 4
    rounds, w, rcon = nk + 6, [list(key[i:i + 4]) for i in range(0, len(key), 4)], 1
    for i in range(nk, 4 * (rounds + 1)):
        t = w[-1]
        if i % nk == 0:
            t = [SBOX[b] for b in t[1:] + t[:1]]
            t[0] ^= rcon
            rcon = xtime(rcon)
        elif nk > 6 and i % nk == 4:
            t = [SBOX[b] for b in t]
        w.append([a ^ b for a, b in zip(w[i - nk], t)])
    pad = 16 - len(data) % 16
    data, out = data + bytes([pad]) * pad, b""
    for start in range(0, len(data), 16):
        s = [b ^ k for b, k in zip(data[start:start + 16], sum(w[0:4], []))]
        for r in range(1, rounds + 1):
            s = [SBOX[s[(i + 4 * (i % 4)) % 16]] for i in range(16)]  # SubBytes, ShiftRows
            if r < rounds:  # MixColumns
                m = []
                for c in range(0, 16, 4):
                    a, t = s[c:c + 4], s[c] ^ s[c + 1] ^ s[c + 2] ^ s[c + 3]
                    m += [a[i] ^ t ^ xtime(a[i] ^ a[(i + 1) % 4]) for i in range(4)]
                s = m
            s = [b ^ k for b, k in zip(s, sum(w[4 * r:4 * r + 4], []))]
        out += bytes(s)
    return out


AES_KEY = os.environ.get("EVALUATION_AES_KEY", "").encode()
tokens = set()  # handed out by getTokenByUser
orgs = {}  # orgId -> what addOrg / updateOrg were sent
synced = []  # each sync call: {action, ...what it was sent}


def evaluation_token(body, query):
    data = query.get("data", [""])[0]
    if not data or len(AES_KEY) not in (16, 24, 32):
        return 200, {"code": 500, "msg": "需要 data（及替身的 AES 密钥）"}
    token = hashlib.sha256(data.encode()).hexdigest()[:32]
    with lock:
        tokens.add(token)
    return 200, {"code": 200, "data": base64.b64encode(aes_ecb_encrypt(AES_KEY, token.encode())).decode()}


def evaluation_sync(action):
    def handler(body, query):
        org = dict(body, orgId=body.get("orgId") or query.get("orgId", [None])[0])
        with lock:
            synced.append(dict(org, action=action))
            if not org["orgId"] or (action == "addOrg") == (org["orgId"] in orgs):
                return 200, {"code": 500, "msg": "组织编号有误: %s" % org["orgId"]}
            if action == "deleteOrg":
                del orgs[org["orgId"]]
            else:
                orgs[org["orgId"]] = dict(orgs.get(org["orgId"], {}), **org)
        return 200, {"code": 200, "data": org["orgId"]}
    handler.needs_token = True
    return handler


def evaluation_synced(body, query):
    org = query.get("orgId", [None])[0]
    with lock:
        return 200, [c for c in synced if org in (None, c.get("orgId"))]


# (method, path) -> handler(body, query) -> (status, answer)
ROUTES = {
    ("POST", "/stub/weixin-pay/paid"): pay_register,
    ("POST", "/v3/refund/domestic/refunds"): pay_refund,
    ("POST", "/ai/inference"): ai_inference,
    ("POST", "/ai/create/image"): ai_create_image,
    ("GET", "/stub/teacher/validityTime"): teacher_validity_sent,
    ("GET", "/evaluation/getTokenByUser"): evaluation_token,
    ("POST", "/evaluation/lx/sync/addOrg"): evaluation_sync("addOrg"),
    ("POST", "/evaluation/lx/sync/updateOrg"): evaluation_sync("updateOrg"),
    ("GET", "/evaluation/lx/sync/deleteOrg"): evaluation_sync("deleteOrg"),
    ("GET", "/stub/evaluation/sync"): evaluation_synced,
}
for _kind in ("activity", "course", "theme"):
    ROUTES[("POST", "/app/gardening/change/%s/validityTime" % _kind)] = teacher_validity(_kind)


class Handler(BaseHTTPRequestHandler):
    def answer(self, method):
        url = urlsplit(self.path)
        image = re.fullmatch(r"/ai/image/(\d+)x(\d+)/\d+\.png", url.path)
        if method == "GET" and image:
            out = png(int(image.group(1)), int(image.group(2)))
            self.send_response(200)
            self.send_header("Content-Type", "image/png")
            self.send_header("Content-Length", str(len(out)))
            self.end_headers()
            self.wfile.write(out)
            return
        route = ROUTES.get((method, url.path))
        if route is None:
            status, data = 404, {"code": "NOT_FOUND", "message": method + " " + url.path}
        elif getattr(route, "needs_token", False) and self.headers.get("token") not in tokens:
            status, data = 401, {"code": 401, "msg": "token 无效"}
        else:
            length = int(self.headers.get("Content-Length") or 0)
            try:
                body = json.loads(self.rfile.read(length) or b"{}")
            except ValueError:
                body = None
            if not isinstance(body, dict):
                status, data = 400, {"code": "PARAM_ERROR", "message": "a JSON object is needed"}
            else:
                status, data = route(body, parse_qs(url.query))
        out = json.dumps(data, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 8091), Handler).serve_forever()
