package com.misanix.tipsforsexproblems.models;

/* Marker interface for items shown in a conversation (questions and answers). */

public interface ConversationItem {
}
