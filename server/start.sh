#!/usr/bin/env bash
# Starts the app's Parse backend on this machine: PostgreSQL from Debian and parse-server, both on
# 127.0.0.1 only, then loads the sample fests and events. Does nothing while it already runs.
set -euo pipefail
cd "$(dirname "$0")"
if curl -sf http://127.0.0.1:1337/parse/health >/dev/null; then
  echo "the backend is already running"
  exit 0
fi
pg=/usr/lib/postgresql/15/bin
run=/tmp/explore-postgres   # a folder the postgres user can enter
if [ ! -x $pg/initdb ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
[ -d node_modules ] || npm ci --no-audit --no-fund --loglevel=error
mkdir -p $run && chown postgres $run
[ -d $run/data ] || runuser -u postgres -- $pg/initdb -A trust -D $run/data >/dev/null
if ! runuser -u postgres -- $pg/pg_ctl -D $run/data status >/dev/null; then
  (cd $run && runuser -u postgres -- $pg/pg_ctl -D $run/data -w -l $run/log \
    -o "-p 5433 -k $run -c listen_addresses=127.0.0.1" start >/dev/null)
fi
psql="psql -h 127.0.0.1 -p 5433 -U postgres -qtA"
# Each start begins from the sample data alone.
[ "$($psql -c "select 1 from pg_roles where rolname='explore'")" = 1 ] || $psql -c "create role explore login"
$psql -c "drop database if exists explore" -c "create database explore owner explore"
PARSE_SERVER_LOGS_FOLDER=$run/logs nohup node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
node seed.js
