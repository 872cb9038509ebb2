# Sourced by .ci/run: a throwaway PostgreSQL cluster for the tests that read a real database (MyBatis-Plus
# generation, J25). Installs Debian's server when it is missing, starts a cluster on a free local port (as the
# postgres user when run as root), exports BW_TEST_PG_URL and BW_TEST_PG_USER for the tests, and stops and
# removes the cluster when the calling shell exits.
bw_pg_bin=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1 || true)
if [ -z "$bw_pg_bin" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
    bw_pg_bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
fi
bw_pg_dir=$(mktemp -d /tmp/bw-pg.XXXXXX)
bw_pg_as=()
if [ "$(id -u)" = 0 ]; then
    chown postgres "$bw_pg_dir"
    bw_pg_as=(runuser -u postgres --)
fi
bw_pg_port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
"${bw_pg_as[@]}" "$bw_pg_bin/initdb" -D "$bw_pg_dir/data" -U bizworks --auth=trust -E UTF8 >/dev/null
"${bw_pg_as[@]}" "$bw_pg_bin/pg_ctl" -D "$bw_pg_dir/data" -l "$bw_pg_dir/log" -w -s \
    -o "-p $bw_pg_port -k $bw_pg_dir -c listen_addresses=127.0.0.1" start
export BW_TEST_PG_URL="jdbc:postgresql://127.0.0.1:$bw_pg_port/postgres" BW_TEST_PG_USER=bizworks
trap '"${bw_pg_as[@]}" "$bw_pg_bin/pg_ctl" -D "$bw_pg_dir/data" -m fast -s stop; rm -rf "$bw_pg_dir"' EXIT
