// Stand-in for sardine-android's OkHttpSardine (not served by the registries): WebDAV GET and
// PROPFIND (depth 1) over OkHttp, with basic auth.
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpSardine {
    private static final String DAV = "DAV:";
    private final OkHttpClient client;
    private String credentials;

    public OkHttpSardine(OkHttpClient client) {
        this.client = client;
    }

    /**
     * This stub sends the header on every request from the start. sardine-android's two-argument
     * setCredentials instead answers 401 challenges through an OkHttp authenticator.
     */
    public void setCredentials(String username, String password) {
        this.credentials = Credentials.basic(username, password, StandardCharsets.UTF_8);
    }

    public InputStream get(String url) throws IOException {
        Response response = execute(new Request.Builder().url(url).get());
        return response.body().byteStream();
    }

    public List<DavResource> list(String url) throws IOException {
        RequestBody body = RequestBody.create(MediaType.get("text/xml; charset=utf-8"),
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><propfind xmlns=\"DAV:\"><allprop/></propfind>");
        List<DavResource> resources = new ArrayList<>();
        try (Response response = execute(new Request.Builder().url(url).header("Depth", "1").method("PROPFIND", body))) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(response.body().byteStream());
            NodeList responses = document.getElementsByTagNameNS(DAV, "response");
            for (int i = 0; i < responses.getLength(); i++) {
                Element element = (Element) responses.item(i);
                String modified = text(element, "getlastmodified");
                // Only RFC 1123 dates are read here; any other format fails the whole listing as
                // an IOException, where sardine-android's date parsing gives null.
                resources.add(new DavResource(URLDecoder.decode(text(element, "href"), "UTF-8"), text(element, "displayname"),
                        modified == null ? null : Date.from(ZonedDateTime.parse(modified, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()),
                        element.getElementsByTagNameNS(DAV, "collection").getLength() > 0));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad PROPFIND answer from " + url, e);
        }
        return resources;
    }

    private Response execute(Request.Builder request) throws IOException {
        if (credentials != null) {
            request.header("Authorization", credentials);
        }
        Response response = client.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(response.code() + " " + response.message() + " for " + response.request().url());
        }
        return response;
    }

    private static String text(Element element, String name) {
        NodeList nodes = element.getElementsByTagNameNS(DAV, name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
