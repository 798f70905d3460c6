/*
 * Plain data for one material item: id, title, cover image and link address.
 */
package com.belrefen.book.model;

/**
 * 资料（电子书）
 */
public class Book {
    public int id;
    public String title;
    public String cover;
    public String url;
}
