#!/usr/bin/env bash
# Starts MariaDB, builds the library and runs the example.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/mariadb.sh
mvn -B -q -ntp package -DskipTests dependency:copy-dependencies -DincludeScope=runtime
javac -d target/example -cp "target/classes:target/dependency/*" example/src/example/*.java
java -cp "target/example:example/resources:target/classes:target/dependency/*" example.Main
