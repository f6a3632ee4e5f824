#!/bin/bash
# Starts the program: the stub backend as its own process, then the app under Robolectric from its
# launcher activity, leaving a screenshot of the first screen (target/start.png) and printing what it shows.
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B -q -ntp test-compile
mvn -B -q -ntp exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.backend.BackendKt > target/backend.log 2>&1 &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null' EXIT
until grep -q "127.0.0.1" target/backend.log 2>/dev/null; do kill -0 $BACKEND 2>/dev/null || { cat target/backend.log; exit 1; }; sleep 1; done
mvn -B -q -ntp surefire:test -Dtest=AppStart -DtrimStackTrace=false -Dsurefire.failIfNoSpecifiedTests=false
