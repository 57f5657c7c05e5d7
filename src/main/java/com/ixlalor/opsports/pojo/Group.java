/*
 * Describes one expandable section: an id, a title and subtitle, its Child content, and flags for
 * whether it is collapsed and may be toggled; identity rests on the id alone.
 */
package com.ixlalor.opsports.pojo;

public class Group {
    private int id;
    private String title;
    private String subTitle;
    private Child child;
    /**
     * New groups start collapsed.
     */
    private boolean isCollapsed = true;

    /**
     * Starts true; the flag is only stored here, and callers decide what it blocks.
     */
    private boolean isToggleAllowed = true;

    public Group(int id, String title, String subTitle, Child child) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.child = child;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Child getChild() {
        return child;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean isCollapsed) {
        this.isCollapsed = isCollapsed;
    }

    public boolean isToggleAllowed() {
        return isToggleAllowed;
    }

    public void setToggleAllowed(boolean isToggleAllowed) {
        this.isToggleAllowed = isToggleAllowed;
    }

    /**
     * The hash is the id itself, matching equals, so editing title, subtitle, child or flags keeps
     * a Group findable inside a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Two Groups with the same id are equal even when every other field differs, e.g. two groups
     * with id 3 but different titles match; a non-Group argument falls back to Object.equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Group ? ((Group) obj).id == id : super.equals(obj);
    }
}
