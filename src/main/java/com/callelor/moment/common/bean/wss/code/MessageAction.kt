package com.callelor.moment.common.bean.wss.code

/**
 * 消息指令类常量
 */
object MessageAction {
    /**
     * Zero is reserved as the placeholder, so an action left at its Int default of 0 never matches
     * a real instruction. Every value in this object must stay unique, because two names sharing a
     * number cannot be told apart once sent.
     */
    const val MSG_ACTION_UNSPECIFIED = 0              //  占位，客户端不使用

    // 系统指令
    const val MSG_ACTION_AUTH = 1                     // 客户端→服务端：身份验证
    /**
     * Each server reply here is its request's number plus one: 2 answers 1, and 4 answers 3.
     */
    const val MSG_ACTION_AUTH_RESULT = 2              // 服务端→客户端：认证响应
    const val MSG_ACTION_HEARTBEAT = 3                // 客户端→服务端：心跳请求
    const val MSG_ACTION_HEARTBEAT_RESULT = 4         // 服务端→客户端：心跳回应

    // 创作流程指令
    const val MSG_ACTION_GEN_PROJECT_ID = 5           // 客户端→服务端：预申请project_id
    const val MSG_ACTION_FETCH_PROJECT_MSG = 6        // 客户端→服务端：拉取 Project 消息列表（分页）
    const val MSG_ACTION_PROJECT_IN_BACKGROUND = 7     // 客户端→服务端：告知后台 Project ID 列表

    // Form 表单相关
    const val MSG_ACTION_FORM_PARSE = 101             // 客户端→服务端：创意输入解析
    /**
     * The 101–115 range holds client-to-server intents. No constant in this object uses 112.
     */
    const val MSG_ACTION_START_CREATION = 102             // 客户端 → 服务端: 点击开始创作 Button
    const val MSG_ACTION_EDIT_SUGGESTION = 103        // 客户端→服务端：表单编辑模式

    // Form 表单相关
    const val MSG_ACTION_INTERRUPT_CREATION = 104         // 客户端 → 服务端: 点击中断创作 Button
    const val MSG_ACTION_SAVE_FORM = 105                  // 客户端 → 服务端: 修改完成，点击保存

    // 新版本剧本创作中断逻辑
    const val MSG_ACTION_CANCEL_QUEUE = 106               // 取消排队

    //  单图微操核心指令（用于触发服务端图片生成链路，区别于历史指令 208~210）
    const val MSG_ACTION_SINGLE_IMAGE_REDRAW = 107       // 客户端→服务端：单图微操指令（选中局部+提示词，通知服务端执行修改/重画）
    const val MSG_ACTION_SINGLE_IMAGE_UNDO   = 108       // 客户端→服务端：画布撤销指令（通知云端回退至上一版本图片链路）
    const val MSG_ACTION_SINGLE_IMAGE_REDO   = 109       // 客户端→服务端：画布重做指令（通知云端恢复至下一版本图片链路）

    // 画布微操编辑类指令：流程未完成时，后端直接回复用户：'您正在生成中，无法撤销。'
    const val MSG_ACTION_SINGLE_IMAGE_DROP   = 110       // 客户端→服务端：放弃当前所有单图操作

    //工作流相关
    const val MSG_ACTION_PROJECT_EDIT_UNDO = 111       // 客户端→服务端：工作流编辑模式撤销指令（用于在编辑模式下回退工作流）

    // 一次性确认表单编辑指令
    const val MSG_ACTION_QUESTION_SESSION_START   = 113  // 客户端→服务端：进入一次性确认表单编辑模式
    const val MSG_ACTION_QUESTION_SESSION_REPLY   = 114  // 服务端→客户端：服务端的下一轮回复
    const val MSG_ACTION_QUESTION_SESSION_SUBMIT  = 115  // 客户端→服务端：提交一次性确认表单

    // Image 响应相关
    const val MSG_ACTION_GEN_MSG_ID = 201             // 生成消息 ID
    /**
     * 207, 208 and 209 form one sequence per generation: a start, any number of 208 image URLs
     * appended to the same message, then an end.
     */
    const val MSG_ACTION_COMPLETE_ROLE_IMAGE = 202    // 服务端→客户端：补全的角色图片 URL
    const val MSG_ACTION_PLAN = 203                   // 服务端→客户端：内部思考完毕状态通知
    const val MSG_ACTION_REQUEST = 204                // 服务端→客户端：正在为文本节点的 message 配图进行，前端添加 message
    const val MSG_ACTION_TEXT = 205                   // 服务端→客户端：message 内容入库完成，前端更新 message
    const val MSG_ACTION_IMAGE_COUNT = 206            // 服务端→客户端：统计 流程展示总图片数 并更新 Project total_images

    // Image 生成过程相关
    const val MSG_ACTION_IMAGE_GEN_START = 207        // 服务端→客户端：空白image message生成 & project 引导词更新
    //前端负责：
    // 接收到 action 207 后，在 messages 展示一个空白的 image message，用来显示生图loading效果，
    // 并且展示用以接收下文的 action 209的按钮；
    // 接收到 action 209 后，解锁切换项目按钮，即可切换到其他 project，并跳转；
    // 同一时间点只允许存在一个 207 流程，若前一个 205 已成功，在 207 结束后显示新的 message 或是追加text到用户选择的 message
    const val MSG_ACTION_IMAGE_GEN = 208              // 服务端→客户端：generating的图片 URL
    //前端更新 #207 的空白的 image message，图片没生成一个追加在同 message 下；若没有 #207 空白message，前端自主添加一个加入 message 队列
    const val MSG_ACTION_IMAGE_GEN_END = 209          // 服务端→客户端：completed的图片URL；current_status: completed
    //停止 #207 的空白的 image message 的 loading lottie，并且把状态改为
    // “已生成" 或 "部分生成”（server 会更新 project current_status）；同时解锁切换项目按钮，等待用户操作
    const val MSG_ACTION_DUBBING = 220               // 服务端→客户端：配音图片 URL（语音气泡）


    /**
     * The 301–306 range reports project status. Constants such as 217 are declared among other
     * groups, so declaration order does not follow numeric order.
     */
    const val MSG_ACTION_STATUS_START = 301           // 服务端→客户端：当前 Project 历史流程开始创作
    const val MSG_ACTION_STATUS_COMPLETE = 302        // 服务端→客户端：当前 Project 流程
    const val MSG_ACTION_STATUS_PENDING = 303         // 服务端→客户端：历史流程和工作流程都没走完，等待切流程
    const val MSG_ACTION_STATUS_WAITING_FOR_USER = 304// 服务端→客户端：服务端等待用户发出指令
    const val MSG_ACTION_STATUS_RUNNING = 305          // 服务端→客户端：服务端流程正常进行中（非订正流程工作流之一）
    const val MSG_ACTION_STATUS_ERROR = 306           // 服务端→客户端：项目生图出现非审核类错误，原因未知

    //工作流编辑相关
    const val MSG_ACTION_PROJECT_EDIT_UNDO_FINISHED = 217 // 服务端 -> 客户端 一个project全量撤销结束

    // 其他指令
    const val MSG_ACTION_QUEUE_POSITION_UPDATE = 406    // 推送用户侧在项目ID粒度，被任务队列处理器添加到任务队列中后的队列位置信息 (弹窗展示位置排队信息)


    // 新增风控指令
    const val MSG_ACTION_RISK_RESULT = 401  // 风控结果
    /**
     * The 4xx group is split across the file: 401–403 are here, 406 is above, and 407 and 408 are
     * further down. Check all of them before picking a new 4xx number.
     */
    const val MSG_ACTION_RISK_DAILY_IMAGE_LIMIT = 402  // 风控 - 每日图片生成上限
    const val MSG_ACTION_RISK_CONCURRENT_CREATION_LIMIT = 403  // 风控 - 同时创作上限

    // 新增指令 (角色卡创建)
    const val MSG_ACTION_CHARACTER_CREATOR = 212
    // 新增指令 (场景合成)
    const val MSG_ACTION_SCENE_COMPOSER = 213
    // 故事合成的存储内容
    const val MSG_ACTION_STORY_WRITER = 211
    // 新增针对style画廊的生成流程（多视角、多背景）
    const val MSG_ACTION_ELEMENTS_ANALYZER = 210

    // 客户端新增展示场景 AI 生成等待时间文本
    // 添加 action_214, 用来搜索知识库并用来展示生成文本
    // 参考 205 message
    const val MSG_ACTION_AVG_MESSAGE = 214

    //  新增，用来展示项目被编辑的存档点之后的内容被删除的文本
    const val MSG_ACTION_SYSTEM_TEXT = 215

    // 新增单图微操完毕指令（代码里指的 暂时只有重绘单张图片的步骤）用于 success 撤销和重绘的效果
    const val MSG_ACTION_SINGLE_IMAGE_OPERATE_FINISHED = 216

    // 作画画廊里拖入图片参考的指令
    const val MSG_ACTION_REFER_IMAGE = 241

    // 连接被其他连接关闭
    const val MSG_ACTION_WS_CLOSE_BY_OTHER_CONN = 900
    // 模拟响应
    const val MSG_ACTION_WS_MOCK_RESPONSE = 901

    // 内容合规失败指令
    const val MSG_ACTION_WS_TOAST = 910

    // 其它 MSG_ACTION 补充
    // queue
    const val MSG_ACTION_CANCEL_QUEUE_SUCCESS = 407 // 取消排队 H5专用
    const val MSG_ACTION_INSUFFICIENT_BALANCE = 408  // 余额不足

    //问卷消息
    const val MSG_ACTION_QUESTION_CHAT = 221   // 在问卷中对话
    const val MSG_ACTION_QUESTION_NEW_SLOT = 222   // 新槽位
    const val MSG_ACTION_QUESTION_COMPLETE = 223   // 问卷完成
    /**
     * The deprecated values 120, 250 and 251 below are still declared. Reusing those numbers would
     * make new messages indistinguishable from the old custom-style ones. The 501–514 block leaves
     * 506–510 unused, between the server pushes (501–505) and the client intents (511–514).
     */
    const val MSG_ACTION_QUESTION_APPLY = 224   // 问卷应用到故事

    // 作画画廊中自定义风格生成的相关指令
    /** @Deprecated Use MSG_ACTION_ART_STYLE_* (501-514) instead */
    @Deprecated("Use MSG_ACTION_ART_STYLE_* (501-514) instead")
    const val MSG_ACTION_CUSTOM_STYLE_GENERATE = 120
    /** @Deprecated Use MSG_ACTION_ART_STYLE_* (501-514) instead */
    @Deprecated("Use MSG_ACTION_ART_STYLE_* (501-514) instead")
    const val MSG_ACTION_CUSTOM_STYLE_PROGRESS = 250
    /** @Deprecated Use MSG_ACTION_ART_STYLE_* (501-514) instead */
    @Deprecated("Use MSG_ACTION_ART_STYLE_* (501-514) instead")
    const val MSG_ACTION_CUSTOM_STYLE_RESULT = 251

    // ===== MSG_ACTION_ART_STYLE_* (501-514) — AI-generated style WebSocket messages =====
    // Online contract: server sends name_generated(501) post gen_start; completed(503) when all done;
    // error(504) when gen_start fails; image_update(502) post regenerate_cover success.
    /** 风格名称生成完成，推送 { art_style_uid, art_style, art_style_alias } */
    const val MSG_ACTION_ART_STYLE_NAME_GENERATED = 501
    /** 图片更新，推送 { art_style_uid, image_url } */
    const val MSG_ACTION_ART_STYLE_IMAGE_UPDATE = 502
    /** 风格全程生成完成，推送 { art_style_uid, status: "completed" } */
    const val MSG_ACTION_ART_STYLE_GEN_COMPLETE = 503
    /** 生成失败，推送 { art_style_uid, error_code, error_message } */
    const val MSG_ACTION_ART_STYLE_GEN_ERROR = 504
    /** 服务端风控安全拦截 */
    const val MSG_ACTION_ART_STYLE_SAFETY_BLOCKED = 505
    // — client → server (outbound intents) —
    /** 客户端重试生成 gen_start，推送同 500 消息体 */
    const val MSG_ACTION_ART_STYLE_RETRY = 511
    /** 客户端编辑 gen_start 的图片，推送 { art_style_uid, content } */
    const val MSG_ACTION_ART_STYLE_EDIT_REFERENCE = 512
    /** 重新生成封面，推送 { art_style_uid, content }（所有状态阶段可调用） */
    const val MSG_ACTION_ART_STYLE_REGENERATE_COVER = 513
    /** 取消生成，推送 { art_style_uid } */
    const val MSG_ACTION_ART_STYLE_CANCEL = 514
}
