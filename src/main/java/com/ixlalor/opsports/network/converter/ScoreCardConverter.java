/*
 * Turns a scorecard XML response into a ScoreCard by feeding its text to a SAX parser driven by a
 * fresh ScoreCardParser. That handler builds match details itself and hands current-score and
 * innings sections to child parsers. Every '&' is removed beforehand, so no entity reference
 * reaches the parser. Configuration, parse and I/O errors yield null, and setClass does nothing
 * because the result type is fixed.
 */
package com.ixlalor.opsports.network.converter;

import android.text.TextUtils;

import com.ixlalor.opsports.model.cricket.ScoreCard;
import com.ixlalor.opsports.network.parser.ScoreCardParser;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.ResponseBody;

import org.xml.sax.SAXException;

public class ScoreCardConverter extends BaseConverter<ScoreCard> {
    private static final String LOG_TAG = ScoreCardConverter.class.getSimpleName();

    @Override
    public ScoreCard convert(ResponseBody responseBody) {
        // The whole body is read into memory first; an empty result skips parsing and falls
        // through to return null.
        String xml = TextUtil.getStringFromStream(responseBody.charStream());
        if (!TextUtils.isEmpty(xml)) {
            InputStream is = null;
            // Because every '&' is deleted, text such as "Tom &amp; Jerry" reaches the parser as
            // "Tom amp; Jerry".
            try {
                // Strip entity references the XML parser cannot resolve
                xml = xml.replace("&rsquo;", "").replace("&", "");
                LogUtil.d(LOG_TAG, "Start");
                // A new factory, parser and handler are made on each call, so no parsing state
                // carries over between responses.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                ScoreCardParser scoreCardParser = new ScoreCardParser();
                is = new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
                // parse returns only after the whole document has been delivered to
                // scoreCardParser, so getData afterwards sees the finished card.
                parser.parse(is, scoreCardParser);
                LogUtil.d(LOG_TAG, "end");
                is.close();
                return scoreCardParser.getData();
            } catch (ParserConfigurationException | SAXException | IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * No-op: the converter always produces ScoreCard regardless of the class given.
     */
    @Override
    public void setClass(Class<ScoreCard> cls) {

    }
}
