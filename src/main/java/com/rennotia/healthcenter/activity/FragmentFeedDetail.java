/*
 * Shows one feed post in detail: the owner's avatar, name, text and age, a grid of avatars of
 * users who praised it, and its comment list. It also lets the user praise or unpraise, comment,
 * share and, for the owner only, delete. onCreate reads the arguments and sends the query (tag 1).
 * onResult then dispatches every reply by its tag (1 to 5). The tag 1 branch builds the praise and
 * comment popups and stores feedView, and the like, unlike, comment and share actions all read
 * those. praisesAvatarsUrls is the one list shared by the grid adapter and the reply handlers.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.FeedDetailGridViewAdapter;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.Feed;
import com.rennotia.healthcenter.net.bean.health.model.FeedType;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeed;
import com.rennotia.healthcenter.net.bean.health.req.DeleteFeed;
import com.rennotia.healthcenter.net.bean.health.req.LikeFeed;
import com.rennotia.healthcenter.net.bean.health.req.QueryFeed;
import com.rennotia.healthcenter.net.bean.health.req.UnlikeFeed;
import com.rennotia.healthcenter.net.bean.health.resp.CommonResponse;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateFeedResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryFeedResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.shareboard.ShareBoardPop;
import com.rennotia.healthcenter.ui.LeaveMsgPopWindow;
import com.rennotia.healthcenter.ui.PraisePopWindow;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * Implements AlphaBackground so the share board can toggle the dimming overlay through setBack,
 * and View.OnClickListener so the share board's buttons land in onClick.
 */
public class FragmentFeedDetail extends BaseCompatFragment implements
        View.OnClickListener, ShareBoardPop.AlphaBackground {

    /**
     * Argument keys written by makeArguments and read back by loadBundledData; both must use the
     * same constants.
     */
    public static final String ITEM_KEY = "ItemKey";
    public static final String OWNER_KEY = "OwnerKey";
    public static final String TITLE = "Title";
    public static final String DESCRIPTION = "Description";
    public static final String FEED_TIME = "FeedTime";
    public static final String OWNER_AVATAR_URL = "OwnerAvatarUrl";
    public static final String COMMENT_COUNT = "CommentCount";
    public static final String PRAISE_COUNT = "PraiseCount";
    public static final String PRAISED = "Praised";

    private String itemKey;
    private String ownerKey;
    private String title;
    private String description;
    private String feedTime;
    private String ownerAvatarUrl;
    private int praiseCount;
    private boolean praised;
    private int commentCount;

    private ImageView icon;
    private TextView name;
    private TextView background;
    private TextView comment;
    private TextView timeAgo;
    private GridView praise;
    private FeedDetailGridViewAdapter gridAdapter;
    private ViewGroup leaveMsg;
    private LeaveMsgPopWindow leaveMsgPop;
    private PraisePopWindow praisePop;
    private String commentStr;
    private View vg_praise;
    private View vg_leave_message;
    private FeedView feedView;
    private MenuItem menu_delete;

    /**
     * Packs the list-row values so the detail screen can draw before the query returns. userKey is
     * stored as OWNER_KEY, which both controls delete visibility and is sent as the query's user
     * key; coutnt is the comment count.
     */
    public static Bundle makeArguments(String itemKey, String userKey,
                                       String title, String description, String lastUpdatedTime,
                                       String ownerAvatar, int praiseCount, boolean praised,
                                       int coutnt) {
        Bundle params = new Bundle();
        params.putString(ITEM_KEY, itemKey);
        params.putString(OWNER_KEY, userKey);
        params.putString(TITLE, title);
        params.putString(DESCRIPTION, description);
        params.putString(FEED_TIME, lastUpdatedTime);
        params.putString(OWNER_AVATAR_URL, ownerAvatar);
        params.putInt(PRAISE_COUNT, praiseCount);
        params.putBoolean(PRAISED, praised);
        params.putInt(COMMENT_COUNT, coutnt);
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be loaded first because requestFeedItem reads itemKey and ownerKey.
        loadBundledData(getArguments());
        requestFeedItem();
        // umShareListener is a field initializer, so it already exists here; onClick later reuses
        // this one ShareAction and only changes platform and text.
        shareAction = new ShareAction(activity).setCallback(umShareListener).withTitle(activity.getString(R.string.share));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Without this flag the host never calls onCreateOptionsMenu, and the delete item would
        // not appear.
        setHasOptionsMenu(true);
        return super.onCreateView(
                inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clears items the host already put in the menu so only this fragment's delete item
            // shows.
            menu.clear();
        }
        inflater.inflate(R.menu.em_deletable_item, menu);
        // Kept so updateDeleteIconVisibility can toggle the item later; before the menu exists
        // that method does nothing.
        menu_delete = menu != null ? menu.findItem(R.id.delete) : null;
        updateDeleteIconVisibility();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Sends tag 3; only a successful reply closes the activity, and a failure leaves
                // the screen as it is.
                DeleteFeedReq();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Expects a non-null bundle, since it is dereferenced directly. Missing counts default to 0
     * and praised to false.
     */
    private void loadBundledData(Bundle bundle) {
        this.itemKey = bundle.getString(ITEM_KEY);
        this.ownerKey = bundle.getString(OWNER_KEY);
        this.title = bundle.getString(TITLE);
        this.description = bundle.getString(DESCRIPTION);
        this.feedTime = bundle.getString(FEED_TIME);
        this.ownerAvatarUrl = bundle.getString(OWNER_AVATAR_URL);
        this.praiseCount = bundle.getInt(PRAISE_COUNT, 0);
        this.praised = bundle.getBoolean(PRAISED, false);
        this.commentCount = bundle.getInt(COMMENT_COUNT, 0);
        updateDeleteIconVisibility();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        icon = (ImageView) rootView.findViewById(R.id.userIconFeedDetail);
        name = (TextView) rootView.findViewById(R.id.userNameFeedDetail);
        comment = (TextView) rootView.findViewById(R.id.commentContent);
        timeAgo = (TextView) rootView.findViewById(R.id.timeAgoFeedDetail);
        background = (TextView) rootView.findViewById(R.id.background);
        praise = (GridView) rootView.findViewById(R.id.praiseGridView);
        // The adapter holds the same praisesAvatarsUrls instance, so later add, remove and clear
        // calls plus notifyDataSetChanged are all the grid needs.
        if (gridAdapter == null) {
            gridAdapter = new FeedDetailGridViewAdapter(activity,
                    praisesAvatarsUrls);
            praise.setAdapter(gridAdapter);
        }
        // Comment container: its child 0 is kept across reloads, and comment rows are added after
        // it.
        leaveMsg = (ViewGroup) rootView.findViewById(R.id.contentFeedDetail);

        vg_praise = rootView.findViewById(R.id.vg_praise);
        vg_leave_message = rootView.findViewById(R.id.vg_leave_message);
        // First paint from the bundle values. praisePop is still null here, so only the text and
        // avatar views are filled, not the counts.
        updateFeedData(title, description, feedTime,
                ownerAvatarUrl, praiseCount, praised, commentCount);
    }

    private void updateDeleteIconVisibility() {
        if (menu_delete != null) {
            // The delete item shows only when the signed-in user key equals ownerKey; a null
            // ownerKey makes equals false, which hides it.
            if (HCApplication.getInstance().getUserKey().equals(ownerKey)) {
                menu_delete.setVisible(true);
            } else {
                menu_delete.setVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.Comments);
    }

    private void requestFeedItem() {
        // Asks for up to 100 comments along with the post.
        QueryFeedReq(itemKey, ownerKey, 100);
    }

    /**
     * The popups are anchored to vg_praise and vg_leave_message, so findViews must have run first.
     * The listeners route the praise toggle to the like or unlike request, share to the share
     * board, and a sent comment to the create request.
     */
    private void initPopupWindows() {
        praisePop = new PraisePopWindow(activity, vg_praise);
        praisePop.setListener(new PraisePopWindow.PraiseListener() {

            @Override
            public void sendLikeFeed(boolean isLike) {
                if (isLike) {
                    LikeFeedReq();
                } else {
                    UnLikeFeedReq();
                }
            }

            @Override
            public void shareToWeiChat() {
                showSharePop();
            }
        });
        leaveMsgPop = new LeaveMsgPopWindow(activity, vg_leave_message);
        leaveMsgPop.setListener(new LeaveMsgPopWindow.sendMessageListener() {

            @Override
            public void sendComment(String comment) {
                // Kept because the tag 2 reply carries no text, and the handler needs it to draw
                // the new comment row.
                commentStr = comment;
                CreateOrUpdateFeedReq(comment);
            }
        });
    }

    /**
     * The board is created lazily on first use and then toggled, so a second tap closes it.
     */
    private void showSharePop() {
        if (shareBoardPop == null) {
            shareBoardPop = new ShareBoardPop(activity, this, this, displayList, false);
        }
        if (shareBoardPop.isShowing()) {
            shareBoardPop.dismiss();
        } else {
            shareBoardPop.showPopupWindow(rootView);
        }
    }

    /**
     * Every request goes through postRequestWithTag with a distinct tag, and that number selects
     * the branch in onResult (1 query, 2 comment, 3 delete, 4 like, 5 unlike).
     */
    private void QueryFeedReq(String key, String OwnerKey, int CommentCount) {
        QueryFeed feedReq = new QueryFeed();
        feedReq.setUserKey(OwnerKey);
        feedReq.setKey(key);
        feedReq.setCommentCount(CommentCount);
        feedReq.setOrderDesc(true);
        postRequestWithTag("HealthService",
                feedReq, 1);
    }

    /**
     * A comment is posted as a new feed of type Comment whose refer key is the shown post's key,
     * owned by the current user. It needs feedView, which is set only by a successful tag 1 reply.
     */
    private void CreateOrUpdateFeedReq(String BlogValue) {
        CreateOrUpdateFeed createFeed = new CreateOrUpdateFeed();
        createFeed.setAvatarCode(feedView.getAvatarCode());
        createFeed.setContent(BlogValue);
        createFeed.setOwnerKey(HCApplication.getInstance().getUserKey());
        createFeed.setReferFeedKey(feedView.getKey());
        createFeed.setType(FeedType.Comment.value());
        postRequestWithTag("HealthService",
                createFeed, 2);
    }

    /**
     * Appends without clearing, so callers clear first. A null avatar URL is stored as an empty
     * string, which keeps one grid cell per praising user.
     */
    public void setList(ArrayList<UserSummary> alist) {
        if (!CollectionUtils.isEmpty(alist)) {
            for (UserSummary user : alist) {
                String avatar_url = user
                        .getAvatarURL();
                praisesAvatarsUrls.add(avatar_url == null ? "":avatar_url);
            }
        }
    }

    private void DeleteFeedReq() {
        DeleteFeed delFeed = new DeleteFeed();
        delFeed.setKey(itemKey);
        postRequestWithTag("HealthService",
                delFeed, 3);
    }

    private void LikeFeedReq() {
        LikeFeed feed = new LikeFeed();
        // Tag 4. Uses feedView's key rather than itemKey, so it depends on a loaded post.
        feed.setKey(feedView.getKey());
        postRequestWithTag("HealthService",
                feed, 4);
    }

    private void UnLikeFeedReq() {
        UnlikeFeed feed = new UnlikeFeed();
        // Tag 5, the reverse of the like request.
        feed.setKey(feedView.getKey());
        postRequestWithTag("HealthService",
                feed, 5);
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        DataPacket<?> dp;
        if (result != null) {
            // Every non-null result is assumed to be a DataPacket; the tag alone then decides how
            // its response is cast.
            dp = (DataPacket<?>) result;
            if (dp.getTag() == 1) {// 加载数据
                // The popups are rebuilt on every tag 1 reply, even a failed one, so the comment,
                // praise and share actions exist only once the query has answered.
                initPopupWindows();
                QueryFeedResponse response = (QueryFeedResponse) dp
                        .getResponse();
                if (response != null && response.isIsSuccess()) {

                    ArrayList<FeedView> feedViews = (ArrayList<FeedView>) response.getData();
                    int views = leaveMsg.getChildCount();
                    // Removes every child except index 0, walking backwards so the remaining
                    // indexes stay valid: with 4 children it removes 3, then 2, then 1.
                    for (int i = views - 1; i >= 1; i--) {
                        leaveMsg.removeViewAt(i);
                    }
                    // Cleared before setList refills it; otherwise a repeated query would
                    // duplicate avatars.
                    praisesAvatarsUrls.clear();
                    if (feedViews != null && !feedViews.isEmpty()) {
                        // Only the first returned FeedView is shown; it becomes the post that
                        // later like, comment and share calls act on.
                        this.feedView = feedViews.get(0);
                        String avatarUrl = feedView.getAvatarURL();
                        name.setText(feedView.getDisplayName());

                        String comment = null;
                        // Only a Default-type feed carries blog text, and only the first blog
                        // value is shown; any other type leaves the text empty.
                        if ((feedView.getType()) == FeedType.Default.value()) {
                            comment = (feedView.getBlog().getBlogValue())[0];
                        }

                        String tmpStamp = feedView.getLastUpdatedStamp();
                        // Passes the display name as title, so name is set again inside
                        // updateFeedData. This time the counts reach praisePop, because it was
                        // just created.
                        updateFeedData(feedView.getDisplayName(), comment, tmpStamp,
                                avatarUrl, feedView.getPraiseCount(),
                                feedView.isIsPraisedByOperator(), feedView.getCommentCount());

                        ArrayList<UserSummary> praises = feedView.getPraiseUserList();
                        setList(praises);
                        ArrayList<Feed> feeds = feedView.getComments();
                        if (!CollectionUtils.isEmpty(feeds)) {
                            for (Feed feed : feeds) {
                                View view = LayoutInflater.from(activity).inflate(R.layout.feed_detail_listview_item, leaveMsg, false);
                                TextView name = (TextView) view.findViewById(R.id.userName);
                                TextView msg = (TextView) view.findViewById(R.id.leaveMessage);
                                name.setText(feed.getDisplayName());
                                msg.setText(feed.getContent());
                                leaveMsg.addView(view);
                            }
                        }
                        notifyPraisesOrCommentsChanged();
                    } else {
                        // An empty data list blanks every field and zeroes both counts.
                        updateFeedData(null, null, null,
                                null, 0, false, 0);
                        notifyPraisesOrCommentsChanged();
                    }

                }
            } else if (dp.getTag() == 2) {
                CreateOrUpdateFeedResponse response = (CreateOrUpdateFeedResponse) dp
                        .getResponse();
                if (response != null && response.isIsSuccess()) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.feed_detail_listview_item, leaveMsg, false);
                    TextView name = (TextView) view.findViewById(R.id.userName);
                    TextView tv = (TextView) view.findViewById(R.id.leaveMessage);
                    GbiUserInfo userInfo = SharedPreferencesUtil.getUserInfo(activity);
                    // The author name comes from the locally stored user info, joined as first
                    // name, space, last name.
                    name.setText(userInfo
                            .getFirstName()
                            + " "
                            + userInfo
                            .getLastName());
                    tv.setText(commentStr);
                    // Inserted at index 1, right after the kept first child, so the new comment
                    // appears above the loaded ones.
                    leaveMsg.addView(view, 1);
                    // Reports the outcome to the comment popup and raises the comment count shown
                    // in the praise popup, without a re-query.
                    leaveMsgPop.sendResult(true);
                    praisePop.plusMessageCount();
                    notifyPraisesOrCommentsChanged();
                } else {
                    leaveMsgPop.sendResult(false);
                }
            } else if (dp.getTag() == 3) {
                CommonResponse response = (CommonResponse) dp
                        .getResponse();
                if (response != null && response.isIsSuccess()) {
                    activity.finish();
                }
            } else if (dp.getTag() == 4) {
                CommonResponse response = (CommonResponse) dp
                        .getResponse();
                if (response != null && response.isIsSuccess()) {
                    String avatarURL = SharedPreferencesUtil.getUserInfo(
                            activity).getAvatarURL();
                    // Adds the user's avatar only if it is not already listed, so repeated like
                    // replies cannot show it twice. Index 0 puts it first in the grid.
                    if (!praisesAvatarsUrls.contains(avatarURL)) {
                        praisePop.startAnimation();
                        praisesAvatarsUrls.add(0, avatarURL);
                        notifyPraisesOrCommentsChanged();
                    }
                }
            } else if (dp.getTag() == 5) {
                CommonResponse response = (CommonResponse) dp
                        .getResponse();
                if (response != null && response.isIsSuccess()) {
                    praisePop.startAnimation();
                    // remove(Object) drops only the first entry equal to the user's avatar URL.
                    praisesAvatarsUrls.remove(SharedPreferencesUtil.getUserInfo(activity).getAvatarURL());
                    notifyPraisesOrCommentsChanged();
                }
            }
        }
    }

    /**
     * Shared by the first paint from the bundle, the query reply and the empty-reply reset. A null
     * time gives an empty label; the avatar path is appended to the base URL, with R.drawable.male
     * as the placeholder.
     */
    private void updateFeedData(String title, String comment, String timeAgo,
                                String avatar, int praiseCount, boolean praise, int commentCount) {
        name.setText(title);
        this.comment.setText(comment);
        String stmp = null;
        if (timeAgo != null) {
            stmp = Utils.getTimeLength(timeAgo, activity);
        }
        this.timeAgo.setText(stmp == null ? "" : stmp);
        ImageController.setImageThumbnail(icon,
                Protocols.getBaseUrl()
                        + avatar,
                R.drawable.male);
        // The counts and praised state live only in the popup, so they are skipped until
        // initPopupWindows has run.
        if (praisePop != null) {
            praisePop.setLikeCount(praiseCount);
            praisePop.isPraise(praise);
            praisePop.setMessageCount(String.valueOf(commentCount));
        }
    }

    private void notifyPraisesOrCommentsChanged() {
        // With no praises the grid is hidden, and the comment container is hidden only if it also
        // has no children. Any praise shows both.
        if (praisesAvatarsUrls.isEmpty()) {
            praise.setVisibility(View.GONE);

            if (leaveMsg.getChildCount() == 0) {
                leaveMsg.setVisibility(View.GONE);
            } else {
                leaveMsg.setVisibility(View.VISIBLE);
            }
        } else {
            praise.setVisibility(View.VISIBLE);
            leaveMsg.setVisibility(View.VISIBLE);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The single list backing the praise grid; it is final so the adapter's reference stays valid.
     */
    private final ArrayList<String> praisesAvatarsUrls = new ArrayList<String>();

    /**
     * Platforms offered on the share board; onClick handles the same four.
     */
    final SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL};
    private ShareBoardPop shareBoardPop;
    private ShareAction shareAction;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.ll_share_wx:
                // The shared text is the post's first blog value, so this needs a loaded feedView
                // with blog content.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withText(feedView.getBlog().getBlogValue()[0]).share();
                break;
            case R.id.ll_share_wxcircle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(feedView.getBlog().getBlogValue()[0]).share();
                break;
            case R.id.ll_share_sina:
                shareAction.setPlatform(SHARE_MEDIA.SINA).withText(feedView.getBlog().getBlogValue()[0]).share();
                break;
            case R.id.ll_share_email:
                shareAction.setPlatform(SHARE_MEDIA.EMAIL).withText(feedView.getBlog().getBlogValue()[0]).share();
                break;
        }

    }

    /**
     * Reports share outcomes as toasts; success on EMAIL is not announced, while errors and
     * cancels are for every platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.EMAIL) {
                showToast(R.string.umeng_share_succeed);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(R.string.umeng_share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(R.string.umeng_share_canceled);
        }
    };


    @Override
    public void setBack(boolean isOpen) {
        // Shows the background overlay while the share board is open and hides it when the board
        // closes.
        if (isOpen) {
            background.setVisibility(View.VISIBLE);
        } else {
            background.setVisibility(View.GONE);
        }

    }

}
