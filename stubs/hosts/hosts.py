#!/usr/bin/env python3
"""Stand-in for the outside hosts the program calls and that can't be had here, on 127.0.0.1:8091.

Each route answers from what it is sent. Routes:
  WeChat Pay (a billing stand-in: a transaction is unpaid until a caller registers it as paid)
    POST /stub/weixin-pay/paid            {transaction_id, out_trade_no, total (fen)}  registers a payment
    POST /v3/refund/domestic/refunds      WeChat Pay's refund: refused unless paid and not yet refunded
  AI model service (a stand-in: no model, it answers from the request)
    POST /ai/inference      {contentType, taskType, query, labels: [{id, name}]} -> {answer: [...], knowledgeId}:
                            knowledgeId is the label whose name the query holds (the longest), keywords are the
                            query's phrases; contentType 1 answers an activity, others a segment
    POST /ai/create/image   {prompt, width, height, num_images} -> {images: [url, ...]}
    GET  /ai/image/WxH/N.png   a blank PNG of W x H
  Teacher-side application (teacherHost)
    POST /app/gardening/change/{activity,course,theme}/validityTime   {kindergartenId, sourceId, subDay}: recorded
    GET  /stub/teacher/validityTime?kind=theme&sourceId=...            what was recorded, oldest first
"""
import json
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


# (method, path) -> handler(body, query) -> (status, answer)
ROUTES = {
    ("POST", "/stub/weixin-pay/paid"): pay_register,
    ("POST", "/v3/refund/domestic/refunds"): pay_refund,
    ("POST", "/ai/inference"): ai_inference,
    ("POST", "/ai/create/image"): ai_create_image,
    ("GET", "/stub/teacher/validityTime"): teacher_validity_sent,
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
