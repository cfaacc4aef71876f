// Stand-in for com.gyf.immersionbar.BarHide (mangled f.i.a.b_2).
package f.i.a;

public enum b_2 {
    FLAG_HIDE_BAR
}
