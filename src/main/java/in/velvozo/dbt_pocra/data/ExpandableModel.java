/*
 * Holds one row of an expandable list: a subdivision name, five deadline strings, three boolean
 * flags and an int. All of these are public fields that also have getters and setters, so code may
 * read or write them directly and bypass the accessors.
 */
package in.velvozo.dbt_pocra.data;

public class ExpandableModel {
    public String subdivision_name;
    public String ardeadline;
    public String acrdeadline;
    public String acrrdeadline;
    public String acrrrdeadline;
    public String acrrrrdeadline;
    /**
     * expanded, parent and swiped all start false, and image starts at 0, until a setter or a
     * direct write changes them.
     */
    public boolean expanded = false;
    public boolean parent = false;
    public boolean swiped = false;
    public int image;

    public ExpandableModel() {
    }

    /**
     * Only subdivision_name takes the argument. Every deadline field keeps its default of null, as
     * it does with the no-argument constructor.
     */
    public ExpandableModel(String districtName) {
        subdivision_name = districtName;
        ardeadline = ardeadline;

    }

    public String getSubdivision_name() {
        return subdivision_name;
    }

    public void setSubdivision_name(String subdivision_name) {
        this.subdivision_name = subdivision_name;
    }

    public String getArdeadline() {
        return ardeadline;
    }

    public void setArdeadline(String ardeadline) {
        this.ardeadline = ardeadline;
    }

    public String getAcrdeadline() {
        return acrdeadline;
    }

    public void setAcrdeadline(String acrdeadline) {
        this.acrdeadline = acrdeadline;
    }

    public String getAcrrdeadline() {
        return acrrdeadline;
    }

    public void setAcrrdeadline(String acrrdeadline) {
        this.acrrdeadline = acrrdeadline;
    }

    public String getAcrrrdeadline() {
        return acrrrdeadline;
    }

    public void setAcrrrdeadline(String acrrrdeadline) {
        this.acrrrdeadline = acrrrdeadline;
    }

    public String getAcrrrrdeadline() {
        return acrrrrdeadline;
    }

    public void setAcrrrrdeadline(String acrrrrdeadline) {
        this.acrrrrdeadline = acrrrrdeadline;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isSwiped() {
        return swiped;
    }

    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
