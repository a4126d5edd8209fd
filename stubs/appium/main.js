// Stand-in for the Appium server together with the Android device that it drives: no device or
// Android SDK exists on the machines that build this project. java-client's AppiumDriverLocalService
// starts it as it starts Appium (APPIUM_BINARY_PATH), `node main.js --address A --port P`, and it answers
// under /wd/hub, in the JSON wire protocol, just the commands that the project sends. It listens on
// loopback only. The device's screen is a uiautomator-style XML hierarchy, read from the file beside the
// `app` capability's APK with the same name and `.xml`.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const http = require('http');
const xpath = require('xpath');
const { DOMParser } = require('@xmldom/xmldom');

const portArgument = process.argv.indexOf('--port');
const port = portArgument > 0 ? Number(process.argv[portArgument + 1]) : 4723;
// A blank 1x1 PNG: the device has no picture to show.
const SCREENSHOT = 'iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mP8/x8AAwMCAO+ip1sAAAAASUVORK5CYII=';
const sessions = {};

class WireError extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
const NO_SUCH_ELEMENT = 7, UNKNOWN_COMMAND = 9, UNKNOWN_ERROR = 13, INVALID_SELECTOR = 32, NO_SUCH_SESSION = 6;

function session(id) {
  if (!sessions[id]) throw new WireError(NO_SUCH_SESSION, 'No session with id ' + id);
  return sessions[id];
}

function element(sessionId, elementId) {
  const found = session(sessionId).elements[elementId];
  if (!found) throw new WireError(NO_SUCH_ELEMENT, 'No element with id ' + elementId + ' on this screen');
  return found;
}

function matches(using, value, node) {
  const attribute = name => node.getAttribute(name) || '';
  switch (using) {
    case 'id': return attribute('resource-id') === value || attribute('resource-id').endsWith(':id/' + value);
    case 'class name': return attribute('class') === value;
    case 'name':
    case 'accessibility id': return attribute('content-desc') === value || attribute('text') === value;
    default: throw new WireError(INVALID_SELECTOR, 'Locator strategy "' + using + '" is not supported');
  }
}

function find(sessionId, { using, value }) {
  const current = session(sessionId);
  let nodes;
  if (using === 'xpath') {
    try {
      nodes = xpath.select(value, current.screen).filter(node => node.nodeType === 1);
    } catch (error) {
      throw new WireError(INVALID_SELECTOR, 'Invalid xpath ' + value + ': ' + error.message);
    }
  } else {
    nodes = xpath.select('//node', current.screen).filter(node => matches(using, value, node));
  }
  return nodes.map(node => ({ ELEMENT: String(current.elements.push(node) - 1) }));
}

function newSession({ desiredCapabilities }) {
  const capabilities = desiredCapabilities || {};
  const screenFile = String(capabilities.app).replace(/\.apk$/, '') + '.xml';
  let screen;
  try {
    screen = new DOMParser().parseFromString(fs.readFileSync(screenFile, 'utf8'), 'text/xml');
  } catch (error) {
    throw new WireError(UNKNOWN_ERROR, 'Cannot read the screen of the app: ' + error.message);
  }
  const id = crypto.randomUUID();
  sessions[id] = { capabilities, screen, elements: [] };
  return { sessionId: id, value: capabilities };
}

const routes = [
  ['GET', /^\/status$/, () => ({ build: { version: 'stand-in' } })],
  ['POST', /^\/session$/, (match, body) => newSession(body), true],
  ['GET', /^\/session\/([^/]+)$/, ([, id]) => session(id).capabilities],
  ['DELETE', /^\/session\/([^/]+)$/, ([, id]) => { session(id); delete sessions[id]; return null; }],
  ['GET', /^\/session\/([^/]+)\/context$/, ([, id]) => { session(id); return 'NATIVE_APP'; }],
  ['POST', /^\/session\/([^/]+)\/elements$/, ([, id], body) => find(id, body)],
  ['POST', /^\/session\/([^/]+)\/element$/, ([, id], body) => {
    const found = find(id, body);
    if (!found.length) throw new WireError(NO_SUCH_ELEMENT, 'No element matches ' + body.using + '=' + body.value);
    return found[0];
  }],
  ['GET', /^\/session\/([^/]+)\/element\/([^/]+)\/displayed$/, ([, id, elementId]) => !!element(id, elementId)],
  ['POST', /^\/session\/([^/]+)\/element\/([^/]+)\/click$/, ([, id, elementId]) => { element(id, elementId); return null; }],
  ['POST', /^\/session\/([^/]+)\/touch\/perform$/, ([, id], body) => {
    session(id);
    if (!Array.isArray(body.actions) || !body.actions.length) throw new WireError(UNKNOWN_ERROR, 'No touch actions given');
    return null;
  }],
  ['GET', /^\/session\/([^/]+)\/screenshot$/, ([, id]) => { session(id); return SCREENSHOT; }],
];

function answer(request, text) {
  const path = request.url.replace(/^\/wd\/hub/, '').replace(/\/$/, '');
  for (const [method, pattern, handle, whole] of routes) {
    const match = request.method === method && pattern.exec(path);
    if (match) {
      const value = handle(match, text ? JSON.parse(text) : {});
      return Object.assign({ sessionId: match[1] || null, status: 0 }, whole ? value : { value });
    }
  }
  throw new WireError(UNKNOWN_COMMAND, 'The command ' + request.method + ' ' + path + ' is not supported by a native app');
}

http.createServer((request, response) => {
  let text = '';
  request.on('data', chunk => { text += chunk; });
  request.on('end', () => {
    let body;
    try {
      body = answer(request, text);
    } catch (error) {
      body = { sessionId: null, status: error.status || UNKNOWN_ERROR, value: { message: error.message } };
    }
    console.log(request.method + ' ' + request.url + ' -> ' + body.status);
    response.writeHead(body.status ? 500 : 200, { 'Content-Type': 'application/json; charset=utf-8' });
    response.end(JSON.stringify(body));
  });
}).listen(port, '127.0.0.1', () => console.log('Appium stand-in listening on 127.0.0.1:' + port));
