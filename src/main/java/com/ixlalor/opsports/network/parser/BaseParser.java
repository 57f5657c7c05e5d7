/*
 * SAX handler base whose subclasses build one result object exposed through getData.
 */
package com.ixlalor.opsports.network.parser;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseParser<T> extends DefaultHandler{
    abstract public T getData();
}
