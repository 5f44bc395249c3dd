#!/usr/bin/env bash
# Installiert PostgreSQL (Debian) falls noetig, startet den Server
# und legt die Datenbank katalog an, falls sie noch fehlt.
set -euo pipefail
cd "$(dirname "$0")"
if ! compgen -G '/usr/lib/postgresql/*/bin/postgres' >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
# Antwortet kein Server, sind alte Sperrdateien der Sockets veraltet.
pg_isready -q || rm -f /var/run/postgresql/.s.PGSQL.*
service postgresql start
psql="runuser -u postgres -- psql -X -q -v ON_ERROR_STOP=1"
if [ -z "$($psql -tAc "SELECT 1 FROM pg_database WHERE datname = 'katalog'")" ]; then
    $psql < katalog.sql
fi
