package com.callelor.moment.common.bean.push

/** Notice that a friend published a story the Friends tab hasn't shown yet. */
class FriendsNewPostNotification
