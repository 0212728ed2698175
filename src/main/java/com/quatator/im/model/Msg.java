/*
 * A plain serializable holder for a server message, converted to and from the generated
 * MessageProto Msg. fromMsgModelGetMsg copies every field out of a received proto. getBuilder goes
 * the other way and skips null fields, so a null field comes back as an empty string after a round
 * trip. Only action, content, groupId and messageId have getters; the other fields are reachable
 * only through getBuilder and toString.
 */
package com.quatator.im.model;

import com.quatator.im.model.proto.MessageProto;

import java.io.Serializable;

/**
 * 服务器下发的一条消息
 */
public class Msg implements Serializable {
    /**
     * A fixed serialization version, so serialized instances stay readable while the fields stay
     * the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 消息动作，见 MsgAction
     */
    private String action;
    private String appCode;
    private String companyId;
    /**
     * 业务内容（JSON）
     */
    private String content;
    private String id;
    private String title;
    private String extra;
    /**
     * 直播间（群）id
     */
    private String groupId;
    private String receiver;
    private String sender;
    private String format;
    private String messageId;
    private String receiveType;
    /**
     * A primitive, so it defaults to 0 and is always written to the builder.
     */
    private long timestamp;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 转成 protobuf 对象；protobuf 不接受 null，为 null 的字段不设置（读出来是空串）
     */
    public MessageProto.MessageModel.Msg.Builder getBuilder() {
        // Returns the builder, not a built message, so callers can still set or override fields
        // before build.
        MessageProto.MessageModel.Msg.Builder builder = MessageProto.MessageModel.Msg.newBuilder();
        // The same guard repeats for every string field, because a generated protobuf setter
        // throws NullPointerException when given null.
        if (action != null) {
            builder.setAction(action);
        }
        if (appCode != null) {
            builder.setAppCode(appCode);
        }
        if (companyId != null) {
            builder.setCompanyId(companyId);
        }
        if (content != null) {
            builder.setContent(content);
        }
        if (id != null) {
            builder.setId(id);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (extra != null) {
            builder.setExtra(extra);
        }
        if (groupId != null) {
            builder.setGroupId(groupId);
        }
        if (receiver != null) {
            builder.setReceiver(receiver);
        }
        if (sender != null) {
            builder.setSender(sender);
        }
        if (format != null) {
            builder.setFormat(format);
        }
        if (messageId != null) {
            builder.setMessageId(messageId);
        }
        if (receiveType != null) {
            builder.setReceiveType(receiveType);
        }
        // Always written, so an unset timestamp goes out as 0.
        builder.setTimestamp(timestamp);
        return builder;
    }

    /**
     * 由 protobuf 对象生成消息
     */
    public static Msg fromMsgModelGetMsg(MessageProto.MessageModel.Msg msgModel) {
        Msg msg = new Msg();
        // Protobuf string getters return "" for unset fields, so a Msg made here has no null
        // strings, and its getBuilder sets every field.
        msg.setAction(msgModel.getAction());
        msg.setAppCode(msgModel.getAppCode());
        msg.setCompanyId(msgModel.getCompanyId());
        msg.setContent(msgModel.getContent());
        msg.setId(msgModel.getId());
        msg.setTitle(msgModel.getTitle());
        msg.setExtra(msgModel.getExtra());
        msg.setGroupId(msgModel.getGroupId());
        msg.setReceiver(msgModel.getReceiver());
        msg.setSender(msgModel.getSender());
        msg.setFormat(msgModel.getFormat());
        msg.setMessageId(msgModel.getMessageId());
        msg.setReceiveType(msgModel.getReceiveType());
        msg.setTimestamp(msgModel.getTimestamp());
        return msg;
    }

    @Override
    public String toString() {
        // Lists every field, including the full content text.
        return "Msg{" +
                "action='" + action + '\'' +
                ", appCode='" + appCode + '\'' +
                ", companyId='" + companyId + '\'' +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", extra='" + extra + '\'' +
                ", groupId='" + groupId + '\'' +
                ", receiver='" + receiver + '\'' +
                ", sender='" + sender + '\'' +
                ", format='" + format + '\'' +
                ", messageId='" + messageId + '\'' +
                ", receiveType='" + receiveType + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
