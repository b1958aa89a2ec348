/*
 * Holds a message's content, culture code and two separate editor identifiers on top of
 * BaseObject, with every field null until set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

//询问公用对象
public class CheckUPMessage extends BaseObject {

    // 询问／回复内容
    private String Content;

    // 文化信息
    private String CultureCode;

    // 编辑者（成员KEY）
    private String Editor;

    // 编辑者（医生KEY）
    private String EditorKey;

    public CheckUPMessage() {
        super();
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    /**
     * Editor and EditorKey are independent fields; setting one never fills or clears the other, so
     * a caller must set whichever one the message needs.
     */
    public String getEditor() {
        return Editor;
    }

    public void setEditor(String editor) {
        Editor = editor;
    }

    public String getEditorKey() {
        return EditorKey;
    }

    public void setEditorKey(String editorKey) {
        EditorKey = editorKey;
    }

}
