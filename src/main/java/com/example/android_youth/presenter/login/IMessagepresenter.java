/*
 * Declares four message requests: a paged list, one by message id, a delete by ids, and one for
 * all of a user.
 */
package com.example.android_youth.presenter.login;

import java.util.List;

public interface IMessagepresenter {
    void loadData(String timestamp,String userId,int pageNum,int pageSize);

    void loadData(String userId,String messageId,String timestamp);

    void loadDatadelete(String userId, String timestamp, List<String> ids);

    void loadDataall(String timestamp,String userId);
}
