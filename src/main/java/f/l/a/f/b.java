package f.l.a.f;

/**
 * An image item of the moment-posting grid (the name the first commit's ImageGridAdapter uses):
 * kind g is 0 for a picked picture at local path b, anything else for the add cell.
 */
public class b {

    public int g;
    public String b;

    public b(int g, String b) {
        this.g = g;
        this.b = b;
    }
}
