package com.quamelio.jaipursamachar.comments;

/**
 * Field holder with no behaviour; all fields are public and mutable.
 */
public class Comment {
    public int id;
    public int parentId;
    public String username;
    public String profileUrl;
    public String text;
    public int linesCount;
}
