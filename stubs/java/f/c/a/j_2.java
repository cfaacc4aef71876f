// Stand-in for Glide's Priority enum (mangled f.c.a.j_2); d_2 (DataFetcher) maps the real one
// to it by name.
package f.c.a;

public enum j_2 {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
