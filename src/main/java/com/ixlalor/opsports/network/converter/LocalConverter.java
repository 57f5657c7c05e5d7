/*
 * Reads a Retrofit response body as text and deserializes it with the Simple XML Persister into
 * the class last passed to setClass. The body is closed on every path: in the first finally when
 * nothing was read, otherwise after parsing. Parse errors are logged with the raw text and end in
 * null. An IOException thrown while reading still propagates.
 */
package com.ixlalor.opsports.network.converter;

import android.text.TextUtils;

import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.TextUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class LocalConverter<T> extends BaseConverter<T> {
    private static final String LOG_TAG = LocalConverter.class.getSimpleName();
    private Serializer mSerializer;
    /**
     * Target type for mSerializer.read, which stays null until setClass is called, so setClass has
     * to come before convert.
     */
    private Class<T> mCls;

    public LocalConverter() {
        this.mSerializer = new Persister();
    }

    @Override
    public void setClass(Class<T> cls) {
        this.mCls = cls;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        LogUtil.d(LOG_TAG, "Start");
        String xml = null;
        try {
            xml = TextUtil.getStringFromStream(responseBody.charStream());
        } finally {
            // Closes the body here only when nothing usable was read, including when reading threw
            // and xml stayed null; a non-empty body is closed in the later finally instead.
            if (TextUtils.isEmpty(xml)) {
                responseBody.close();
            }
        }
        if (!TextUtils.isEmpty(xml)) {
            // For example "R&D &amp; more" becomes "RD &amp; more": the bare '&' is dropped while
            // the standard entity survives.
            try {
                // Strip entity references the XML parser cannot resolve
                xml = xml.replace("&rsquo;", "")
                        .replaceAll("&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "");
                // The parser sees the edited text, so only an '&' that starts a standard entity
                // reaches it.
                T data = mSerializer.read(mCls, xml);
                LogUtil.d(LOG_TAG, "End");
                // A null result is logged together with the input text so the unparsed document
                // can be inspected.
                if (data == null) {
                    LogUtil.d(LOG_TAG, xml);
                    LogUtil.w(LOG_TAG, "Could not able to parse");
                }
                return data;
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                LogUtil.d(LOG_TAG, xml);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(LOG_TAG, xml);
            } finally {
                responseBody.close();
            }
        }
        return null;
    }
}
