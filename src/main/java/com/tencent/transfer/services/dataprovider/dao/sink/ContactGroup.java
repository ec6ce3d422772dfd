/*
 * Holds a contact group's id, name and member list, all null until set, and formats them on
 * separate lines for display.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import java.util.List;

public class ContactGroup {
    private String groupId = null;
    private String groupName = null;
    /**
     * Stored by reference, so later changes to the caller's list show up here.
     */
    private List members = null;

    public void setGroupId(String field) {
        this.groupId = field;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupName(String field) {
        this.groupName = field;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setMembers(List memberList) {
        this.members = memberList;
    }

    public List getMembers() {
        return this.members;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("Group Id : ").append(this.groupId).append('\n');
        s.append("Group Name : ").append(this.groupName).append('\n');
        // Prints "null" instead of calling toString when no member list is set.
        s.append("Group Member : ").append(this.members == null ? "null" : this.members.toString());
        return s.toString();
    }
}
