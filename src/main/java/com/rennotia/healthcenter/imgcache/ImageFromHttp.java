/*
 * Fetches images over the network in two ways. One reads a URL's stream and decodes it directly.
 * The other posts a request for an object to a `HealthService` operation named after the object's
 * class and decodes a Base64 image from the parsed response. The URL path catches every exception
 * and returns null.
 */
package com.rennotia.healthcenter.imgcache;

import android.graphics.Bitmap;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.BaseRequest;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.IBaseType;
import com.rennotia.healthcenter.net.bean.health.model.AvatarInfo;
import com.rennotia.healthcenter.net.bean.health.resp.CommonResponse;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.net.manager.Parser;
import com.rennotia.healthcenter.util.ImageBase64Convert;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.FilterInputStream;
import java.io.InputStream;

public class ImageFromHttp {

    /**
     * The bitmap stays null if opening or decoding throws; the exception is only printed.
     */
    public Bitmap getImageByUrl(String url) {
        Bitmap bm = null;
        try {

            InputStream is = HttpTools.getHttpInputstream(url, null, null);
            FilterInputStream fis = new FlushInputStream(is);
            bm = NBSBitmapFactoryInstrumentation.decodeStream(fis);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * An `IBaseType` is sent as its key alone, and any other object is sent whole as a `BaseBean`
     * body. Both use the application's current session info.
     */
    public Bitmap getImageByHashKey(Object object) {

        String json;

        /* make request json data */
        if (object instanceof IBaseType) {
            BaseRequest<String> bReq = new BaseRequest<String>(null, null,
                    (String) ((IBaseType) object).getKey(), HCApplication.mSessionInfo);
            json = bReq.toJson();
        } else {
            BaseRequest<BaseBean> bReq = new BaseRequest<BaseBean>(null,
                    null, (BaseBean) object, HCApplication.mSessionInfo);
            json = bReq.toJson();
        }

        /* send request */
        String result = HttpTools.post(HCApplication.getInstance(),
                Protocols.getUrl(
                        "HealthService",
                        object.getClass().getSimpleName()), json);

        /* parse data */
        BaseBean resp = Parser.dataParser(object, result);
        String ImageBase64 = null;
        // The Base64 text is the data itself for a `CommonResponse`, or the `AvatarInfo` data
        // otherwise. A failed parse, an unsuccessful response or other data leaves it null before
        // conversion.
        if (resp != null && ((BaseResp) resp).isIsSuccess()) {
            Object data = ((BaseResp) resp).getData();
            if (resp instanceof CommonResponse) {
                ImageBase64 = (String) data;
            } else {
                if (data instanceof AvatarInfo) {
                    ImageBase64 = ((AvatarInfo) data).getData();
                }
            }
        }
        return ImageBase64Convert.base64ToBitmap(ImageBase64);
    }
}
