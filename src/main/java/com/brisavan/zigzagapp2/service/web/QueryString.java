/*
 * Builds URL query strings from name/value pairs or from an object's public fields, URL-encoding
 * both sides with UTF-8. The only state is the accumulated query text and an optional base URL.
 * Each add appends in call order, and getUrl joins the base and the query with "?". objectToUrl
 * does all of this in one call.
 */
package com.brisavan.zigzagapp2.service.web;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class QueryString {
    private String query = "";
    private String baseUrl;

    public QueryString(){}

    public QueryString( String baseUrl ) {
        this.baseUrl = baseUrl;
    }

    public void add( String name, String value ) {
        // The separator goes in only when something is already present. For example, add("a","1")
        // then add("b","x y") gives "a=1&b=x+y".
        if( query.length()>0 ) query += "&";
        encode( name, value );
    }

    public void add( Object obj ) {
        if( obj == null ) return;
        // getFields returns public fields, inherited and static ones included, in no guaranteed
        // order. Fields whose value is null are skipped. For example, new
        // GetAllPointsRequestModel("addr","u1","d") yields Uid=u1, Address=addr and mDate=d in
        // reflection order.
        Field[] fields = obj.getClass().getFields();
        for( Field it : fields ) {
            try{
                Object value = it.get(obj);
                if( value != null ) {
                    String name = it.getName();
                    String val = value.toString();
                    if( name != null && val != null ) this.add( name, val );
                }
            } catch( IllegalArgumentException e ){
                e.printStackTrace();
            } catch( IllegalAccessException e ){
                e.printStackTrace();
            }
        }
    }

    public void setBaseUrl( String baseUrl ){
        this.baseUrl = baseUrl;
    }

    public String getQuery(){
        // query starts as "" and is only appended to, so this yields the text itself.
        return StringUtils.defaultString( query );
    }

    public String getUrl(){
        if( baseUrl != null ){
            // With a base URL and nothing added, the result ends in a bare "?".
            return baseUrl + "?" + getQuery();
        } else {
            return getQuery();
        }
    }

    @Override
    public String toString(){
        return getUrl();
    }

    public static String objectToUrl( String baseUrl, Object obj ){
        QueryString query = new QueryString( baseUrl );
        if( obj != null ) query.add( obj );
        return query.getUrl();
    }

    private void encode( String name, String value ){
        try {
            // add(Object) never passes a null name or value here.
            query += URLEncoder.encode(name, "UTF-8");
            query += "=";
            query += URLEncoder.encode(value, "UTF-8");
        } catch( UnsupportedEncodingException e ){
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException( "Broken VM does not support UTF-8" );
        }
    }

}
