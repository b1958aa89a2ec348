/*
 * Sends ArticleRequest calls with the parameters stored by setArguments and passes the replies
 * back to the ArticleManger. getArticleList, which onCreate and onArticleRefresh also use, asks
 * for the first ITEMS_PER_PAGE articles with no key and the GETARTICLE_REQUEST tag. loadMore sends
 * the last key with ADDARTICLE_REQUEST. The JSON onSuccess checks IsSuccess, parses Data for
 * GetLibraryArticleList and uses the tag to replace or extend the list. Failures go to onError,
 * which shows a toast only for a few codes. setArguments must run before the first request, or the
 * defaults are sent.
 */
package com.rennotia.healthcenter.modules.article.presenters;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.modules.article.fragments.ArticleManger;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.ArticleParser;
import com.rennotia.healthcenter.network.requests.library.ArticleRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康百科
 */
public class ArticlePresenterImplementation implements NetworkResponseInterface, ArticlePresenter {
    /**
     * These tags are passed as dataTag and decide in onSuccess whether a page replaces
     * or extends the list. The two values must stay distinct.
     */
    public static final String GETARTICLE_REQUEST = "getArticleRequtest";
    public static final String ADDARTICLE_REQUEST = "addArticleRequest";
    /**
     * Page size sent with every request, first or further.
     */
    protected static final int ITEMS_PER_PAGE = 20;
    /**
     * Defaults that setArguments replaces, possibly with null values taken from the fragment.
     */
    private List<ChannelKey> channelsList = new ArrayList<>();
    private String doctorKey = "";
    private String lectureKey = "";
    private LibraryContentTypeEnum libraryContentType;
    protected Context context;
    protected ArticleManger articleManger;

    public ArticlePresenterImplementation(Context context, ArticleManger articleManger) {
        this.context = context;
        this.articleManger = articleManger;
    }

    @Override
    public void onCreate() {
        getArticleList();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onArticleRefresh() {
        getArticleList();
    }

    @Override
    public void loadMore(String articleKey) {
        // The key of the last loaded article marks where the next page begins.
        ArticleRequest.makeRequest(context, this, channelsList, libraryContentType, doctorKey, ITEMS_PER_PAGE, articleKey, lectureKey, ADDARTICLE_REQUEST);
    }

    @Override
    public void getArticleList() {
        // A null key asks for the list from its start.
        ArticleRequest.makeRequest(context, this, channelsList, libraryContentType, doctorKey, ITEMS_PER_PAGE, null, lectureKey, GETARTICLE_REQUEST);
    }


    @Override
    public void setArguments(List<ChannelKey> channelsList, String doctorKey, String lectureKey, LibraryContentTypeEnum libraryContentType) {
        // Keeps a reference to the caller's list, not a copy.
        this.channelsList = channelsList;
        this.doctorKey = doctorKey;
        this.lectureKey = lectureKey;
        this.libraryContentType = libraryContentType;
    }

    /**
     * Replies parsed as a JSON array are ignored.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        JSONObject info;
        // The code is read before the success check so it can be passed to onError.
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");

        info = JsonUtils.getJsonObject(jsonObject, "ExceptionInfo");
        int code = JsonUtils.getInt(info, "Code");
        if (!isSuccess) {
            // The server's code is handled as a status code; for example Code 412 shows the 412
            // toast.
            onError(tag, dataTag, code, null);
            return;
        }
        JSONArray data;
        switch (tag) {
            // Only this tag is handled; replies for any other tag are dropped.
            case "GetLibraryArticleList"://百科
                data = JsonUtils.getJsonArray(jsonObject, "Data");
                if (data == null) {
                    // A missing Data array is reported as 400, and onError has no case for it, so
                    // no toast is shown.
                    onError(tag, dataTag, 400, null);
                    return;
                }
                ArrayList<Article> articles = ArticleParser.parseList(data);
                //第一次请求
                if (GETARTICLE_REQUEST.equals(dataTag)) {
                    // A dataTag that matches neither constant leaves the fragment unchanged.
                    articleManger.setArticleList(articles);
                } else if (ADDARTICLE_REQUEST.equals(dataTag)) {
                    articleManger.addArticleToList(articles);
                }

                break;
        }
    }

    /**
     * Replies parsed as plain strings are ignored.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int httpStatusCode, VolleyError error) {
        // Codes not listed here, such as 400 or 500, show no message, and the VolleyError is not
        // read.
        switch (httpStatusCode) {
            case 404:
                showToast(R.string.login_exception_toast_404);
                break;
            case 102:
                showToast(R.string.login_exception_toast_102);
                break;
            case 412:
                showToast(R.string.login_exception_toast_412);
                break;
            case 103:
                showToast(R.string.login_exception_toast_103);
                break;
            case 409:
                showToast(R.string.AccountThere);
                break;
        }
    }

    private void showToast(int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

}
