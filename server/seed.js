// Waits for the local parse-server, then loads sample-data.json and images/, read-only for clients.
const fs = require('fs');
const path = require('path');
const config = require('./config.json');

const headers = {'X-Parse-Application-Id': config.appId, 'X-Parse-Master-Key': config.masterKey};

async function call(method, url, body, type = 'application/json') {
  const response = await fetch(config.serverURL + url, {
    method, headers: {...headers, 'Content-Type': type},
    body: body === undefined ? undefined : type === 'application/json' ? JSON.stringify(body) : body,
  });
  if (!response.ok) throw new Error(`${method} ${url}: ${response.status} ${await response.text()}`);
  return response.json();
}

async function waitForHealth() {
  for (let tries = 0; tries < 120; tries++) {
    try {
      if ((await fetch(config.serverURL + '/health')).ok) return;
    } catch (e) { /* not up yet */ }
    await new Promise((resolve) => setTimeout(resolve, 500));
  }
  throw new Error('parse-server did not answer /health');
}

async function file(name) {
  const uploaded = await call('POST', '/files/' + name, fs.readFileSync(path.join(__dirname, 'images', name)), 'image/png');
  return {__type: 'File', name: uploaded.name};
}

async function main() {
  await waitForHealth();
  const data = require('./sample-data.json');
  for (const fest of data.FestName) await call('POST', '/classes/FestName', {...fest, poster: await file(fest.poster)});
  for (const event of data.TechFest) await call('POST', '/classes/TechFest', {...event, image: await file(event.image)});
  const readOnly = {find: {'*': true}, get: {'*': true}, count: {'*': true}, create: {}, update: {}, delete: {}, addField: {}};
  for (const className of Object.keys(data)) {
    await call('PUT', '/schemas/' + className, {className, classLevelPermissions: readOnly});
  }
  console.log('sample data loaded');
}

main().catch((error) => {
  console.error(error.message);
  process.exit(1);
});
