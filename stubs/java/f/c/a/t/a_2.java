// Stand-in for Glide's DataSource enum (mangled f.c.a.t.a_2), with the constant the code uses;
// f.c.a.t.o.d_2 maps it to the real one by name.
package f.c.a.t;

public enum a_2 {
    REMOTE
}
