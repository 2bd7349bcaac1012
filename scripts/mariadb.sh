#!/usr/bin/env bash
# Installs MariaDB from Debian's packages if missing, starts it, and creates the
# test database and user that the tests and the example use.
set -euo pipefail
SUDO=""; [ "$(id -u)" = 0 ] || SUDO="sudo"
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server >/dev/null
fi
if ! $SUDO mariadb-admin ping --silent >/dev/null 2>&1; then
  $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld
  ($SUDO mariadbd-safe --user=mysql >/dev/null 2>&1 &)
  for i in $(seq 1 60); do
    $SUDO mariadb-admin ping --silent >/dev/null 2>&1 && break
    sleep 1
  done
fi
$SUDO mariadb -e "CREATE DATABASE IF NOT EXISTS utils_test;
CREATE USER IF NOT EXISTS 'utils'@'localhost' IDENTIFIED BY 'utils';
GRANT ALL ON utils_test.* TO 'utils'@'localhost';"
