#!/usr/bin/env python3
"""Stand-in for the app's REST server, which can't be had here: serves stubs/data.json on localhost.

Usage: python3 stubs/server.py [port]   (default 8080)
Every answer is computed from the data and the request; places added with POST live while it runs.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE_SIZE = 5

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def tag_with_count(tag):
    return dict(tag, points=sum(1 for p in DATA["points"] if p["tag_id"] == tag["id"]))


def matches(query, *fields):
    return query in ("", "all") or any(query.lower() in field.lower() for field in fields)


def paged(items, params):
    page = max(int(params.get("page", ["1"])[0]), 1)
    start = (page - 1) * PAGE_SIZE
    return {"next": page + 1 if start + PAGE_SIZE < len(items) else 0, "data": items[start:start + PAGE_SIZE]}


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_request(self, code="-", size="-"):
        print('"%s" %s Accept-Language: %s' % (self.requestline, code, self.headers.get("Accept-Language", "")),
              flush=True)

    def do_GET(self):
        url = urlparse(self.path)
        params = parse_qs(url.query, keep_blank_values=True)
        query = params.get("query", [""])[0]
        parts = url.path.strip("/").split("/")
        try:
            if parts == ["populars"]:
                tags = sorted((tag_with_count(t) for t in DATA["tags"]), key=lambda t: -t["points"])
                points = sorted(DATA["points"], key=lambda p: -p["id"])
                return self.answer(200, {"tags": tags[:5], "points": points[:5]})
            if parts == ["tags"]:
                tags = [tag_with_count(t) for t in DATA["tags"] if matches(query, t["name"])]
                return self.answer(200, paged(tags, params))
            if parts == ["points"]:
                points = [p for p in DATA["points"] if matches(query, p["name"], p["address"])]
                return self.answer(200, paged(points, params))
            if len(parts) == 3 and parts[0] == "tags" and parts[2] == "points":
                points = [p for p in DATA["points"] if p["tag_id"] == int(parts[1])]
                return self.answer(200, paged(points, params))
            if len(parts) == 2 and parts[0] == "points":
                for point in DATA["points"]:
                    if point["id"] == int(parts[1]):
                        return self.answer(200, point)
        except ValueError:
            return self.answer(400, {"error": "bad number"})
        self.answer(404, {"error": "not found"})

    def do_POST(self):
        if urlparse(self.path).path != "/points":
            return self.answer(404, {"error": "not found"})
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True).items()}
        name = form.get("name", "").strip()
        tag_ids = [t["id"] for t in DATA["tags"]]
        tag_id = int(form["tag_id"]) if form.get("tag_id", "").isdigit() else None
        if not name or tag_id not in tag_ids:
            return self.answer(400, {"error": "name and a known tag_id are required"})
        number = form.get("number", "").strip()
        point = {"id": max([p["id"] for p in DATA["points"]] + [0]) + 1, "name": name,
                 "address": form.get("address", "").strip(), "icon": "/points/new.png", "tag_id": tag_id,
                 "numbers": [{"fullnumber": number, "contact_type": "phone"}] if number else []}
        DATA["points"].append(point)
        self.answer(200, point)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("Stand-in server on http://localhost:%d/" % port, flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
