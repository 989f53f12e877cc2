// Stands in for Crashlytics Answers' ContentViewEvent (com.crashlytics.android.answers.ContentViewEvent): a
// screen or content view, with its content type and name.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    private String contentType;
    private String contentName;

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    @Override
    public String toString() {
        return "ContentViewEvent{contentType=" + contentType + ", contentName=" + contentName
                + ", customAttributes=" + customAttributes + "}";
    }
}
