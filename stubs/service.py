#!/usr/bin/env python3
"""Replacement of the association's web service, which can't be had here.

A small HTTP server that keeps its data in memory, starting from data.json beside it (code tables
and member profiles), and answers what the app posts to /GetData: an XML body
<REQUEST><METHOD/><USER_ID/><PARAMS/></REQUEST>, answered with {"ITEM": [...]}.
  GetValidationCodes  the code table named by <TABLE_NAME> in PARAMS
  GetProfile          the profile of USER_ID
  UpdateProfile       stores each field of PARAMS in the profile of USER_ID and answers with it
Anything else, or an unknown member, is answered with 400.

Run: python3 stubs/service.py [port]   (port 8085 by default, on this machine only)
"""
import json
import sys
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

DATA = json.loads((Path(__file__).parent / 'data.json').read_text())


def answer(request):
    method = request.findtext('METHOD')
    params = {field.tag: field.text or '' for field in request.find('PARAMS')}
    if method == 'GetValidationCodes':
        return DATA['codes'].get(params.get('TABLE_NAME'), [])
    profile = DATA['members'].get(request.findtext('USER_ID'))
    if profile is None or method not in ('GetProfile', 'UpdateProfile'):
        return None
    if method == 'UpdateProfile':
        profile.update(params)
    return [profile]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        try:
            items = answer(ET.fromstring(body)) if self.path == '/GetData' else None
        except ET.ParseError:
            items = None
        reply = {'ITEM': items} if items is not None else {'ERROR_MESSAGE': 'unknown path, method or member'}
        data = json.dumps(reply).encode()
        self.send_response(200 if items is not None else 400)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8085), Handler).serve_forever()
