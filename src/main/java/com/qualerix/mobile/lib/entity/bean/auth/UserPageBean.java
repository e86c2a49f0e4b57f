/*
 * A title and content pair, settable field by field, whose toString is the JSON of both fields
 * through BaseBean.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

import com.qualerix.mobile.lib.entity.BaseBean;

public class UserPageBean extends BaseBean {
    private String title;
    private String content;

    public UserPageBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
