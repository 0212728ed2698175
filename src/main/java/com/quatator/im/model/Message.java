/*
 * Wraps a list of Msg values and converts it to and from the protobuf MessageModel. getBody turns
 * the list into bytes for sending, getBuilder returns an unbuilt builder for embedding in another
 * message, and fromMessageModelGetMessage rebuilds a Message from a parsed model. getType tags the
 * payload as the MESSAGE protobuf type.
 */
package com.quatator.im.model;

import com.quatator.im.model.proto.MessageProto;
import com.quatator.im.utils.YSConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Message implements Serializable, Transportable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list rather than null, so getBody, getBuilder and toString work before
     * any list is set.
     */
    private List<Msg> msgList = Collections.emptyList();

    public List<Msg> getMsgList() {
        return msgList;
    }

    @Override
    public String toString() {
        return "Message{" +
                "msgList=" + msgList +
                '}';
    }

    public void setMsgList(List<Msg> msgList) {
        this.msgList = msgList;
    }

    @Override
    public byte[] getBody() {
        MessageProto.MessageModel.Builder builder = MessageProto.MessageModel.newBuilder();
        // A null or empty list gives a MessageModel with no entries, which turns into an empty
        // byte array.
        if (msgList != null && !msgList.isEmpty()) {
            for (Msg msg : msgList) {
                builder.addMsgList(msg.getBuilder());
            }
        }

        return builder.build().toByteArray();
    }

    public MessageProto.MessageModel.Builder getBuilder() {
        MessageProto.MessageModel.Builder builder = MessageProto.MessageModel.newBuilder();
        if( msgList != null && !msgList.isEmpty() ){
            for (Msg msg : msgList) {
                builder.addMsgList(msg.getBuilder());
            }
        }

        return builder;
    }

    @Override
    public byte getType() {
        return YSConstant.ProtobufType.MESSAGE;
    }

    public static Message fromMessageModelGetMessage(MessageProto.MessageModel messageModel){
        Message message = new Message();
        List<MessageProto.MessageModel.Msg> list = messageModel.getMsgListList();
        // When the model has no entries, the returned Message keeps its default empty list rather
        // than null.
        if( list != null && !list.isEmpty() ){
            List<Msg> msgList = new ArrayList<>(list.size());
            for (MessageProto.MessageModel.Msg msg : list) {
                msgList.add(Msg.fromMsgModelGetMsg(msg));
            }
            message.setMsgList(msgList);
        }
        return message;
    }
}
