#!/usr/bin/env bash
# Start command: builds the app, starts the backend stand-in (stubs/server) on this machine, then
# launches the app under Robolectric, its host here, from the launcher activity (LaunchApp), which
# prints the landing screen's texts and saves target/landing.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/cp.txt)" backend.BackendServer stubs/server/seed.json &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; do sleep 0.5; done
mvn -B -q surefire:test -Dtest=LaunchApp
