/*
 * Pairs MsgModel, which loads one page of notices for a member, with NoticeView under a
 * MorePresenter subclass.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.personal.entry.Notice;

import rx.Observable;

/**
 * 公告
 *
 */
public interface NoticeContract {

    /**
     * Unlike the other paged models here, which take a phone number, its query is keyed by the
     * numeric member id.
     */
    interface MsgModel extends Model {
        /**
         * 查询消息分页
         */
        Observable<Page<Notice>> queryNoticePage(long memberId, int page, int limit);
    }

    interface NoticeView extends MoreView<Notice> {
    }

    abstract class Presenter extends MorePresenter<MsgModel, NoticeView> {

    }

}
