// Stand-in for the hjq EasyHttp library's BodyType (mangled f.j.c.s.a_2): how a POST body is sent.
package f.j.c.s;

public enum a_2 {
    /** application/x-www-form-urlencoded, or multipart/form-data when a field holds a File */
    FORM,
    /** a JSON object of the fields */
    JSON
}
