/*
 * Shows a three-group expandable list of team captains, team members and stored conversations, and
 * opens a chat screen for the row the user taps. Captain and member data come first from a local
 * text cache in onCreate, and each resume refreshes them with two HTTP requests whose replies
 * reach the handler, where they are parsed, cached and pushed to the adapter. Conversations come
 * from a content provider query run through an AsyncQueryHandler; each finished cursor is swapped
 * into cursorConversiton, which carries a ContentObserver that runs the query again when the data
 * changes. The adapter reads chatCaptainBean, chatTeamembersBean and cursorConversiton directly,
 * so these fields drive the counts, the row views and the click handling together.
 */
package com.cmcc.inspace.fragment;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.ChatActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.activity.MainActivity;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.LastChatBean;
import com.cmcc.inspace.bean.response.ChatCaptainResponseInfo;
import com.cmcc.inspace.bean.response.ChatTeamembersResponseInfo;
import com.cmcc.inspace.db.CMContract;
import com.cmcc.inspace.db.CMDao;
import com.cmcc.inspace.dialog.DialogChatReference;
import com.cmcc.inspace.http.request.GetCaptainsHttpRequest;
import com.cmcc.inspace.http.request.GetChatTeamMembersHttpRequest;
import com.cmcc.inspace.http.requestbean.GetChatTeamMembersBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.TimeUtils;
import com.cmcc.inspace.util.ToastUtils;

import java.util.ArrayList;

/**
 * Lifecycle order matters: onCreate builds the group list, cached beans, query handler and message
 * handler; onCreateView builds the views and adapter once; onResume starts the network requests
 * and the query; onDestroy cancels the query and closes the cursor.
 */
public class ChatFragment extends Fragment {
    /**
     * Kept across onCreateView calls so the layout and adapter are built only once per fragment
     * instance.
     */
    private View chatView;
    private ImageView imageViewBack;
    private TextView textViewTitle;
    private ExpandableListView expandableListView;
    private Context context;
    private final int itemTypeChatGroup = 0;
    private final int itemTypeChatContent = 1;
    private ArrayList<LastChatBean> chatBeanList;
    private ArrayList<String> chatGroupList;
    private ChatFragmentAdapter chatFragmentAdapter;
    private Handler handler ;
    /**
     * Set in onCreate from the cache or as an empty instance, then replaced by each captain reply;
     * group 0's child count and rows are read from it.
     */
    private ChatTeamembersResponseInfo  chatTeamembersBean ;
    private ChatCaptainResponseInfo chatCaptainBean ;
    private String tag = "ChatFragment";
    //通讯录小组下好友数
    private int teamLeaderNum , teamMatesNum ;
    /**
     * One arrow flag per group, indexed by group position 0 to 2; the expand and collapse
     * listeners write it and getGroupView reads it to pick the arrow image.
     */
    private boolean[] groupArrowExpand;

    /********************************Chat*********************************/

    private final int typeContactor = 1;
    /**
     * The long-click check compares this value with the group position stored in a view tag, so it
     * matches only because the conversation group sits at position 2.
     */
    private final int typeConversation = 2;
    /**
     * Set to null in onDestroy; onQueryComplete checks for null so that a query finishing after
     * destruction closes its cursor instead of installing it.
     */
    private ConversationQueryHandler mQueryHandler;
    /**
     * Null until the first query completes; while it is null the conversation group reports zero
     * children.
     */
    private Cursor cursorConversiton;
    private ContentObserver contentObserverConverstion;
    private final int groupNum = 1;
    /**
     * The same token starts and cancels the query, so a new query cancels one that is still
     * pending.
     */
    private final int tokenQueryConversations = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is already set here, since onCreate runs after the fragment is attached,
        // and initData needs it for the context and content resolver.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views only on the first call; later calls return the same view.
        if (null == chatView) {
            chatView = inflater.inflate(R.layout.fragment_chat, container, false);
            imageViewBack = (ImageView) chatView.findViewById(R.id.imageview_titleback);
            imageViewBack.setVisibility(View.INVISIBLE);
            textViewTitle = (TextView) chatView.findViewById(R.id.textview_titlename);
            textViewTitle.setText("我的聊天");
            expandableListView = (ExpandableListView) chatView.findViewById(R.id.list_last_chat);

            //聊天
            cursorConversiton = null;
            // The cursor was just set to null, so this call only creates the observer; swapCursor
            // registers it once a real cursor arrives.
            initConvertionCursor();

            // The adapter has no data of its own and reads the fragment's fields on each call.
            chatFragmentAdapter = new ChatFragmentAdapter(context);
            expandableListView.setAdapter(chatFragmentAdapter);
            initView();
        }

        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) chatView.getParent();
        if (null != parent) {
            parent.removeView(chatView);
        }
        return chatView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Expands the conversation group on every resume, which also fires the expand listener and
        // sets that group's arrow flag.
        expandableListView.expandGroup(2);
        // When the user is not logged in, judgeIsLogin opens the login screen and switches tabs,
        // and no request or query is started.
        if (judgeIsLogin()) {
            queryConversations();

            // Both requests report back to handler, whose cases parse, cache and display the
            // captain and member replies.
            new GetCaptainsHttpRequest(null, handler).doRequest();
            new GetChatTeamMembersHttpRequest(new GetChatTeamMembersBean(SharedPreferencesUitls.getString(context,"login_token","")),handler).doRequest();

            // Cleared only after a logged-in reload has been started.
            Constants.isChangeUser = false ;
        }
    }


    private void initView() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, ChatActivity.class);
                String userName = null , userLabel = null;
                switch (groupPosition) {
                    case 0:
                        userName = chatCaptainBean.getCaptainList().get(childPosition).getCaptainLabel();
                        userLabel = chatCaptainBean.getCaptainList().get(childPosition).getCaptainName() ;
                        break;
                    case 1:
                        userName = chatTeamembersBean.getMemberList().get(childPosition).getMemberLabel();
                        userLabel = chatTeamembersBean.getMemberList().get(childPosition).getMemberName() ;
                        break;
                    case 2:
                        // getChild and getChildView move the cursor themselves before reading, so
                        // they do not depend on the position left here.
                        cursorConversiton.moveToPosition(childPosition);
                        userName = cursorConversiton.getString(cursorConversiton.getColumnIndex("_dest_user_name"));
                        userLabel = cursorConversiton.getString(cursorConversiton.getColumnIndex("_dest_user_id"));
                        break;
                    default:
                        break;
                }

                intent.putExtra("chat_from_id", userLabel);
                intent.putExtra("chat_from_user_name", userName);
                startActivity(intent);
                // Returning false reports the click as not handled, so the list's default click
                // handling still runs.
                return false;
            }
        });

        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               if ( (int)view.getTag(R.id.textview_chat_group) == typeConversation ) {
                   if ( (int)view.getTag(R.id.textview_contactor) != -1 ) {
                       final int getType = (int) view.getTag(R.id.textview_contactor);
                       // The child position stored in the tag is used as the cursor row, e.g. tag
                       // 3 moves to the fourth conversation.
                       cursorConversiton.moveToPosition(getType);
                        final String userName = cursorConversiton.getString(cursorConversiton.getColumnIndex("_dest_user_name"));
                        final String userId = cursorConversiton.getString(cursorConversiton.getColumnIndex("_dest_user_id"));
                       DialogChatReference dialog = new DialogChatReference(context, new DialogChatReference.OnComfirmListener() {
                           @Override
                           public void onConfirm() {
                               // The listener does not query again itself; the list refreshes only
                               // when the cursor's content observer is notified of the change.
                               if (CMDao.deleteConversation(userId, context)) {
                                   Toast.makeText(context, "删除会话成功", Toast.LENGTH_SHORT).show();
                               } else {
                                   Toast.makeText(context, "删除会话失败", Toast.LENGTH_SHORT).show();
                               }
                           }
                       }, "是否删除与"+userName+"的会话？", "取消", "确认");
                      dialog.show();
                   }
               }
                return true;
            }
        });

        // Hides the default indicator; the arrow is drawn by ClassfifyHolder from groupArrowExpand
        // instead.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // groupPosition is always 0 to 2 because getGroupCount returns 3, matching the
                // array length.
                groupArrowExpand[groupPosition] = true ;
                chatFragmentAdapter.notifyDataSetChanged();
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                groupArrowExpand[groupPosition] = false ;
                chatFragmentAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initConvertionCursor() {
        // The Handler is created on the main thread here, so onChange runs there and can touch the
        // adapter.
        contentObserverConverstion = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // Starts a new query; its result replaces the cursor through onQueryComplete and
                // swapCursor.
                chatFragmentAdapter.onConversitionContentChanged();
            }
        };
        if (cursorConversiton != null) {
            cursorConversiton.registerContentObserver(contentObserverConverstion);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending query before clearing the handler, so a late result is closed rather
        // than swapped in.
        mQueryHandler.cancelOperation(tokenQueryConversations);
        mQueryHandler = null;
        if (cursorConversiton != null) {
            if (contentObserverConverstion != null) {
                // Unregisters the observer before closing the cursor it is attached to.
                cursorConversiton.unregisterContentObserver(contentObserverConverstion);
            }
            cursorConversiton.close();
        }
    }

    private void initData() {
        context = getActivity();

        chatGroupList = new ArrayList<>();
        chatGroupList.add("队长名单");
        chatGroupList.add("我的团队");
        chatGroupList.add("消息列表");

        // All three groups start collapsed, so all three arrows start in the collapsed state.
        groupArrowExpand = new boolean[]{false , false, false};

        // Fills the captain and member beans from the cache so the list shows the last saved data
        // before any reply arrives.
        initCaptainAndMembers();

        chatBeanList = new ArrayList<>();
        // init query handler
        mQueryHandler = new ConversationQueryHandler(getActivity().getContentResolver());

        // Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
        // update the adapter and show toasts.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message is cast to String here, so any message sent to this handler must
                // carry a String or null in obj.
                LogUtils.e("队长和队员数据", (String) msg.obj);
                switch (msg.what) {
                    case 17:
                        // A reply that fails to parse becomes an empty object and is not cached,
                        // so the cached copy from an earlier good reply is kept.
                        chatCaptainBean = GsonUtils.json2Bean((String) msg.obj, ChatCaptainResponseInfo.class);
                        if (null == chatCaptainBean) {
                            chatCaptainBean = new ChatCaptainResponseInfo();
                        } else {
                            LocalCacheTextUitls.saveString(context, "cache_team_captain", (String) msg.obj);
                        }
                        chatFragmentAdapter.notifyDataSetChanged();
                        break;

                    case 18:
                        chatTeamembersBean = GsonUtils.json2Bean((String) msg.obj, ChatTeamembersResponseInfo.class);
                        if (null == chatTeamembersBean) {
                            chatTeamembersBean = new ChatTeamembersResponseInfo();
                        } else {
                            LocalCacheTextUitls.saveString(context,"cache_team_members" ,(String) msg.obj );
                        }
                        chatFragmentAdapter.notifyDataSetChanged();
                        break;


                    // Failure replies go to processFailMsg; the next case shows obj as toast text;
                    // any other what value is ignored.
                    case 9999:
                        processFailMsg((String) msg.obj);
                        break;

                    case 9998:
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }
    private void initCaptainAndMembers () {
        // An empty string stands for no cached value, which gives an empty bean below.
        String captainCache = LocalCacheTextUitls.getString(context,"cache_team_captain", "") ;
        String membersCache = LocalCacheTextUitls.getString(context,"cache_team_members", "") ;
        if ( !"".equals(captainCache)) {
            chatCaptainBean = GsonUtils.json2Bean(captainCache,ChatCaptainResponseInfo.class);
        } else {
            chatCaptainBean = new ChatCaptainResponseInfo() ;
        }
        if ( !"".equals(membersCache)) {
            chatTeamembersBean = GsonUtils.json2Bean(membersCache,ChatTeamembersResponseInfo.class);
        } else {
            chatTeamembersBean = new ChatTeamembersResponseInfo() ;
        }
    }

    /**
     * A null argument does nothing, a body that does not parse as ErrorResponse shows a
     * network-unavailable toast, and a parsed error shows nothing.
     */
    private void processFailMsg(String jsonData) {
        if (null == jsonData) {
            return;
        }

        ErrorResponse errorResponse = GsonUtils.json2Bean(jsonData, ErrorResponse.class);
        if (null == errorResponse) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
    }

    /**
     * The cast requires the host activity to be MainActivity.
     */
    private boolean judgeIsLogin() {
        if (!GlobalParamsUtil.getIslogin(context)) {
            startActivity(new Intent(context, LoginActivity.class));
            ((MainActivity) getActivity()).returnToPreviousTab();
            return false;
        }
        return true;
    }

    /**
     * Fixed three groups; child counts come from the two beans and the conversation cursor, so
     * notifyDataSetChanged must follow any change to those fields.
     */
    class ChatFragmentAdapter extends BaseExpandableListAdapter {
        public LayoutInflater inflater;

        public ChatFragmentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getChildrenCount(int i) {
            if (i == 0) {
                return chatCaptainBean.getCaptainList().size();
            } else if (i == 1) {
                return chatTeamembersBean.getMemberList().size();
            } else if (i == 2) {
                // Zero until the first query has installed a cursor.
                return getConversationCursorCount();
            }
            return 0;
        }

        /**
         * Called by the content observer; the rows change only after the new cursor is swapped in.
         */
        public void onConversitionContentChanged() {
            queryConversations();
        }

        @Override
        public Object getGroup(int i) {
            return chatGroupList.get(i);
        }

        /**
         * For group 2 the shared cursor is returned, moved to row i1, and not a copy, so it must
         * be read before anything else moves it; null when no cursor exists yet.
         */
        @Override
        public Object getChild(int i, int i1) {
            switch (i) {
                case 0:
                    return chatCaptainBean.getCaptainList().get(i1);
                case 1:
                    return chatTeamembersBean.getMemberList().get(i1);
                case 2:
                    if (cursorConversiton == null) {
                        return null;
                    }
                    cursorConversiton.moveToPosition(i1);
                    return cursorConversiton;
            }
            return null;
        }

        /**
         * Ids are plain positions; hasStableIds still reports true.
         */
        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            if (null == view) {
                //  获取view
                ClassfifyHolder holder = new ClassfifyHolder();
                view = inflater.inflate(R.layout.item_chat_group, viewGroup, false);
                holder.bindView(view);
                holder.fillData(view, chatGroupList.get(i) , groupArrowExpand[i]) ;
                view.setTag(holder);
            } else {
                ((ClassfifyHolder) view.getTag()).fillData(view, chatGroupList.get(i) , groupArrowExpand[i]);
            }

            // Keyed tags sit apart from the holder tag; -1 in the child slot marks a header so the
            // long-click handler skips it.
            view.setTag(R.id.textview_chat_group, i);
            view.setTag(R.id.textview_contactor, -1);
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            // Contact rows are inflated new on each call: group 1 uses UserHolder and any other
            // contact group uses CaptainHolder, e.g. group 0 child 3 shows captain list entry 3.
            if (getChildType(i, i1) == typeContactor) {

                view = inflater.inflate(R.layout.item_contactor, viewGroup, false);
                if ( i == 1) {
                    UserHolder holder = new UserHolder();
                    holder.bindView(view);
                    holder.fillData(view, chatTeamembersBean.getMemberList().get(i1));
                    view.setTag(holder);
                }
                else {
                    CaptainHolder holder = new CaptainHolder();
                    holder.bindView(view);
                    holder.fillData(view , chatCaptainBean.getCaptainList().get(i1) );
                    view.setTag(holder);
                }
            } else {
                // A recycled view here always has a ConversationHolder tag, because getChildType
                // keeps conversation rows apart from contact rows when views are reused.
                if (null == view) {
                    //  获取view
                    view = inflater.inflate(R.layout.item_chat_list, viewGroup, false);
                    ConversationHolder holder = new ConversationHolder();
                    holder.bindView(view);
                    // The cursor must be on row i1 before fillCursorData reads its columns.
                    cursorConversiton.moveToPosition(i1);
                    holder.fillCursorData(view, cursorConversiton);
                    view.setTag(holder);
                } else {
                    ConversationHolder holder = (ConversationHolder) view.getTag();
                    cursorConversiton.moveToPosition(i1);
                    holder.fillCursorData(view, cursorConversiton);
                }
            }

            // These tags are what the long-click handler reads to find the conversation row.
            view.setTag(R.id.textview_chat_group, i);
            view.setTag(R.id.textview_contactor, i1);
            return view;
        }


        @Override
        public int getChildTypeCount() {
            // Must be greater than every value getChildType returns; the types used are 1 and 2.
            return 3;
        }

        @Override
        public int getChildType(int groupPosition, int i1) {
            switch ( groupPosition ) {
                case 0 :
                    return typeContactor ;
                case 1 :
                    return typeContactor ;
                case 2 :
                    return typeConversation ;
            }

            // Groups other than 0 to 2 fall back to the contact type.
            return typeContactor;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Children must be selectable for the child click listener to fire.
            return true;
        }

        @Override
        public int getGroupCount() {
            return 3;
        }
    }

    /**
     * 分类项保持器
     */
    class ClassfifyHolder {
        private TextView textviewGroup;
        private ImageView ivArrow;

        public void bindView(View view) {
            textviewGroup = (TextView) view.findViewById(R.id.textview_chat_group);
            ivArrow = (ImageView) view.findViewById(R.id.iv_chat_arrow);
        }

        /**
         * state true shows the expanded arrow image, false the collapsed one.
         */
        public void fillData(View view, String group , boolean state ) {
            textviewGroup.setText(group);
            if (state) {
                ivArrow.setImageResource(R.drawable.img_chat_arrow);
            } else {
                ivArrow.setImageResource(R.drawable.img_unchat_arrow);
            }
        }
    }

    /**
     * 会话item
     */
    class ConversationHolder implements Holder<LastChatBean> {
        private ImageView imageViewChatIcon;
        private TextView textviewChatName;
        private TextView textviewChatContent;
        private TextView textviewTime;
        private TextView textviewBubble;

        @Override
        public void bindView(View view) {
            imageViewChatIcon = (ImageView) view.findViewById(R.id.imageview_chat_icon);
            textviewChatName = (TextView) view.findViewById(R.id.textview_chat_name);
            textviewChatContent = (TextView) view.findViewById(R.id.textview_chat_content);
            textviewTime = (TextView) view.findViewById(R.id.textview_chat_time);
            textviewBubble = (TextView) view.findViewById(R.id.tv_chat_bubble);
        }

        @Override
        public void fillData(View view, LastChatBean bean) {
            textviewChatName.setText(bean.getChatName());
            textviewChatContent.setText(bean.getChatContent());
            textviewTime.setText(bean.getChatTime());
        }

        /**
         * Reads columns by name from the cursor's current row, so the caller must move the cursor
         * first.
         */
        public void fillCursorData(View view, Cursor cursor) {
            textviewChatName.setText(cursor.getString(cursor.getColumnIndex("_dest_user_name")));
            textviewChatContent
                    .setText(cursor.getString(cursor.getColumnIndex("_last_msg_content")));
            // A message from today shows with TIME_FORMAT_DATE; any other day uses
            // DATE_FORMAT_DATE.
            if (TimeUtils.isTheSameDay(cursor.getLong(cursor
                    .getColumnIndex("_last_message_time")))) {
                textviewTime
                        .setText(TimeUtils.getTime(cursor.getLong(cursor
                                .getColumnIndex("_last_message_time")),
                                TimeUtils.TIME_FORMAT_DATE));
            } else {
                textviewTime
                        .setText(TimeUtils.getTime(cursor.getLong(cursor
                                .getColumnIndex("_last_message_time")),
                                TimeUtils.DATE_FORMAT_DATE));
            }

            int unreadCount = cursor.getInt(cursor.getColumnIndex("_unread_count"));
            // Zero or a negative count hides the bubble; INVISIBLE keeps its space in the row
            // layout.
            if (unreadCount <= 0) {
                textviewBubble.setVisibility(View.INVISIBLE);
            } else {
                textviewBubble.setVisibility(View.VISIBLE);
                textviewBubble.setText(String.valueOf(unreadCount));
            }
        }
    }

    /**
     * 队长item
     */
    class CaptainHolder implements Holder<ChatCaptainResponseInfo.CaptainListBean> {
         private ImageView imageView ;
         private TextView textviewUser ;

        @Override
        public void bindView(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageview_contactor_icon);
            textviewUser = (TextView) view.findViewById(R.id.textview_contactor) ;
        }

        @Override
        public void fillData(View view, ChatCaptainResponseInfo.CaptainListBean bean) {
            // Shows only the captain's label text; the icon view is bound but not filled.
            textviewUser.setText(bean.getCaptainLabel());
        }
    }
    /**
     * 队员item
     */
    class UserHolder implements Holder<ChatTeamembersResponseInfo.MemberListBean> {
         private ImageView imageView ;
         private TextView textviewUser ;

        @Override
        public void bindView(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageview_contactor_icon);
            textviewUser = (TextView) view.findViewById(R.id.textview_contactor) ;
        }

        @Override
        public void fillData(View view, ChatTeamembersResponseInfo.MemberListBean bean) {
            // Shows only the member's label text; the icon view is bound but not filled.
            textviewUser.setText(bean.getMemberLabel());
        }
    }


    /****************************Chat**************************************/

    class ConversationQueryHandler extends AsyncQueryHandler {

        public ConversationQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // AsyncQueryHandler runs the query on a worker thread and calls this method on the
            // thread that created the handler, here the main thread, so swapCursor can touch the
            // adapter.
            super.onQueryComplete(token, cookie, cursor);
            if (mQueryHandler == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // The old cursor is closed only after the new one is installed, so the adapter never
            // reads a closed cursor.
            Cursor oldCursor = swapCursor(cursor);
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }

    private void queryConversations() {
        if (mQueryHandler != null) {
            mQueryHandler.cancelOperation(tokenQueryConversations);
            // A null projection returns all columns; rows sort by _top descending, then by newest
            // message, so a higher _top value comes first whatever its time.
            mQueryHandler.startQuery(tokenQueryConversations,
                    null,
                    CMContract.Conversation.CONTENT_URI,
                    null,
                    null,
                    null,
                    "_top desc,_last_message_time desc");

        }
    }

    private int getConversationCursorCount() {
        if (cursorConversiton == null) {
            return 0;
        } else {
            // Used by getChildrenCount for the conversation group.
            return cursorConversiton.getCount();
        }
    }

    public Cursor swapCursor(Cursor cursor) {
        // Returning null for the same cursor stops the caller from closing the cursor still in
        // use.
        if (cursor == cursorConversiton) {
            return null;
        }
        Cursor oldCursor = cursorConversiton;
        // Moves the observer from the old cursor to the new one so only the installed cursor
        // triggers a query.
        if (oldCursor != null && contentObserverConverstion != null) {
            oldCursor.unregisterContentObserver(contentObserverConverstion);
        }
        cursorConversiton = cursor;
        if (cursor != null) {
            if (contentObserverConverstion != null) {
                cursor.registerContentObserver(contentObserverConverstion);
            }
            // The adapter is told only when a non-null cursor is installed; the old cursor goes
            // back to the caller to close.
            chatFragmentAdapter.notifyDataSetChanged();
        }
        return oldCursor;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    private void initNum(){
    }
}
