/*
 * Describes one numerical forecast file by name, path, two times, type, element and forecast hour,
 * all as Strings. equals and hashCode both use all seven fields. Two entities match only when
 * every field matches, and two nulls count as equal, so duplicates collapse in hash sets and can
 * be found with list lookups.
 */
package com.fensarel.nwapp.bean.tile;

public class NumericalForecastEntity {
    private String filename;
    private String filepath;
    private String datetime;
    private String filetime;
    private String type;
    private String element;
    private String fhour;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getFiletime() {
        return filetime;
    }

    public void setFiletime(String filetime) {
        this.filetime = filetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getFhour() {
        return fhour;
    }

    public void setFhour(String fhour) {
        this.fhour = fhour;
    }

    /**
     * Using getClass instead of instanceof means an instance of a subclass never equals a plain
     * instance, even when every field is the same. Every field has a setter, so changing one after
     * the entity is stored in a HashSet or used as a HashMap key changes its hash, and the
     * collection can then no longer find it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NumericalForecastEntity entity = (NumericalForecastEntity) o;
        // Each check returns false at the first field that differs. A null field equals only a
        // null field, and equals is never called on a null.
        if (filename != null ? !filename.equals(entity.filename) : entity.filename != null)
            return false;
        if (filepath != null ? !filepath.equals(entity.filepath) : entity.filepath != null)
            return false;
        if (datetime != null ? !datetime.equals(entity.datetime) : entity.datetime != null)
            return false;
        if (filetime != null ? !filetime.equals(entity.filetime) : entity.filetime != null)
            return false;
        if (type != null ? !type.equals(entity.type) : entity.type != null) return false;
        if (element != null ? !element.equals(entity.element) : entity.element != null)
            return false;
        return fhour != null ? fhour.equals(entity.fhour) : entity.fhour == null;
    }

    /**
     * This method must stay in step with equals. A field added to one and not the other could put
     * equal objects in different hash buckets.
     */
    @Override
    public int hashCode() {
        // A null field adds 0, so an entity with every field null hashes to 0. Each step
        // multiplies by 31 and adds the next field's hash, and int overflow simply wraps. If only
        // fhour is set, with hash h, the result is h. If only filename is set, with hash a, the
        // result is a times 31 to the sixth power, wrapped to an int.
        int result = filename != null ? filename.hashCode() : 0;
        result = 31 * result + (filepath != null ? filepath.hashCode() : 0);
        result = 31 * result + (datetime != null ? datetime.hashCode() : 0);
        result = 31 * result + (filetime != null ? filetime.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (element != null ? element.hashCode() : 0);
        result = 31 * result + (fhour != null ? fhour.hashCode() : 0);
        return result;
    }
}
