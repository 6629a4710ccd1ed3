#!/usr/bin/env bash
# STAND-IN for the registration server ("London" in Authenticate): starts a local MariaDB on
# 127.0.0.1:3306 with the database pyxislis_reg made from schema.sql beside this script, and the
# code's own user DB_USER / DB_PASSWORD. Start the program with -Dpyxis.registration.host=127.0.0.1
# to register against it. Needs Debian's mariadb-server. Its data lives in PYXIS_REG_DATA.
set -e
here=$(cd "$(dirname "$0")" && pwd)
data=${PYXIS_REG_DATA:-/tmp/pyxis-registration-server}
sock="$data/mariadb.sock"
me=$(id -un)

if mariadb-admin --socket="$sock" ping >/dev/null 2>&1; then
	echo "registration stand-in already running"
	exit 0
fi
if [ ! -d "$data/mysql" ]; then
	mkdir -p "$data"
	mariadb-install-db --user="$me" --datadir="$data" --auth-root-authentication-method=socket >"$data/install.log" 2>&1
fi
mariadbd --user="$me" --datadir="$data" --socket="$sock" --pid-file="$data/mariadb.pid" \
	--bind-address=127.0.0.1 --port=3306 --skip-name-resolve >"$data/server.log" 2>&1 &
for i in $(seq 1 60); do
	mariadb-admin --socket="$sock" ping >/dev/null 2>&1 && break
	sleep 1
done
mariadb --socket="$sock" <<SQL
CREATE DATABASE IF NOT EXISTS pyxislis_reg;
CREATE USER IF NOT EXISTS 'DB_USER'@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL ON pyxislis_reg.* TO 'DB_USER'@'127.0.0.1';
SQL
mariadb --socket="$sock" pyxislis_reg <"$here/schema.sql"
echo "registration stand-in running on 127.0.0.1:3306"
