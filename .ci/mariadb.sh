# Sourced by .ci/run: a throwaway MariaDB server for the tests that read a real database (MyBatis-Plus
# generation, through a jdbc:mysql URL). Installs Debian's server when it is missing, starts one on a free
# local port in a temp dir (as the mysql user when run as root), creates the database demo and its user bizworks,
# exports BW_TEST_MYSQL_URL, BW_TEST_MYSQL_USER and BW_TEST_MYSQL_PASSWORD for the tests, and stops the server and
# removes its files when the calling shell exits.
if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
bw_db_dir=$(mktemp -d /tmp/bw-mariadb.XXXXXX)
bw_db_as=()
if [ "$(id -u)" = 0 ]; then
    chown mysql "$bw_db_dir"
    bw_db_as=(--user=mysql)
fi
bw_db_port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
mariadb-install-db --no-defaults --datadir="$bw_db_dir/data" --auth-root-authentication-method=socket "${bw_db_as[@]}" >/dev/null
/usr/sbin/mariadbd --no-defaults --datadir="$bw_db_dir/data" --socket="$bw_db_dir/sock" --pid-file="$bw_db_dir/pid" \
    --log-error="$bw_db_dir/log" --port="$bw_db_port" --bind-address=127.0.0.1 --skip-name-resolve "${bw_db_as[@]}" &
bw_db_pid=$!
trap 'kill "$bw_db_pid" 2>/dev/null; wait "$bw_db_pid" || true; rm -rf "$bw_db_dir"' EXIT
for _ in $(seq 60); do
    mariadb-admin --no-defaults --socket="$bw_db_dir/sock" -u "$(id -un)" ping >/dev/null 2>&1 && break
    sleep 1
done
mariadb --no-defaults --socket="$bw_db_dir/sock" -u "$(id -un)" -e "create database demo;
    create user 'bizworks'@'127.0.0.1' identified by 'secret'; grant all on demo.* to 'bizworks'@'127.0.0.1'"
export BW_TEST_MYSQL_URL="jdbc:mysql://127.0.0.1:$bw_db_port/demo" BW_TEST_MYSQL_USER=bizworks BW_TEST_MYSQL_PASSWORD=secret
