package com.common.sns.bean;

/**
 * The server hosts from api/Home.Domain/lists: the API host, the IM (websocket) host and its port.
 */
public class DomainBean {
    private String api_domain;
    private String im_domain;
    private String im_port;

    public String getApi_domain() {
        return api_domain;
    }

    public void setApi_domain(String api_domain) {
        this.api_domain = api_domain;
    }

    public String getIm_domain() {
        return im_domain;
    }

    public void setIm_domain(String im_domain) {
        this.im_domain = im_domain;
    }

    public String getIm_port() {
        return im_port;
    }

    public void setIm_port(String im_port) {
        this.im_port = im_port;
    }
}
