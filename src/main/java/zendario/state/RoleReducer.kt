/*
 * Keeps a list of roles in step with incoming actions: reduce sends each RoleAction to a branch
 * that builds a new list instead of changing the one passed in. User edits touch one index, while
 * agent recognition and slot initialization replace the whole list. Server and base-image results
 * go through mergeByPriority, which pairs roles by name and asks shouldUpdate whether each
 * incoming copy may win. shouldUpdate checks the isUserModified lock first, then the numeric
 * sourceType of the current role against the candidate source, and compares lastUpdated timestamps
 * only on a tie. Each changed or created item is stamped with the current time.
 */
package zendario.state

import com.callelor.moment.home.page.zendario.data.RoleItem
import logging.Logger2

/**
 * 角色状态 Reducer - 集中管理角色状态更新逻辑
 * 
 * 核心职责：
 * 1. 根据 RoleAction 更新 roles 列表
 * 2. 实现优先级覆盖策略
 * 3. 尊重用户修改（锁定机制）
 * 
 * 优先级规则：
 * - 用户修改锁定不可覆盖
 * - sourceType 数值越大优先级越高
 * - 同优先级按时间戳判断
 */
object RoleReducer {
    
    /**
     * 归约函数：根据动作更新角色列表
     * @param current 当前角色列表
     * @param action 角色动作
     * @return 更新后的角色列表
     */
    fun reduce(current: List<RoleItem>, action: RoleAction): List<RoleItem> {
        // Logging runs on every call and writes one line per role both before and after the
        // update, so its cost grows with list size.
        Logger2.logI("reduce() called: action=${action::class.simpleName}, currentSize=${current.size}", "RoleReducer")
        current.forEachIndexed { i, r -> Logger2.logI("  current[$i]: name='${r.name}', source=${r.roleSource}, hasImage=${r.image != null}", "RoleReducer") }
        
        // Because the when is used as an expression, it must cover every RoleAction case, and each
        // branch returns a new list rather than altering current.
        val result = when (action) {
            is RoleAction.UserUploaded -> {
                // 用户上传图片：覆盖指定索引
                current.mapIndexed { i, role ->
                    if (i == action.index) {
                        // An index outside current matches no element, so the list comes back
                        // unchanged. This sets MANUAL and leaves isUserModified, the lock, as it
                        // is.
                        role.copy(
                            image = action.imageData,
                            roleSource = ImageSource.MANUAL,
                            lastUpdated = System.currentTimeMillis()
                        )
                    } else role
                }
            }
            
            is RoleAction.UserModifiedName -> {
                // 用户修改名字：覆盖指定索引
                current.mapIndexed { i, role ->
                    if (i == action.index) {
                        // Renaming changes the key that ServerMemoryLoaded, BaseImageRecognized
                        // and ReplaceByNameMatch match on, so incoming roles that still carry the
                        // old name no longer reach this slot.
                        role.copy(
                            name = action.name,
                            roleSource = ImageSource.MANUAL,
                            lastUpdated = System.currentTimeMillis()
                        )
                    } else role
                }
            }
            
            is RoleAction.ToggleDisabled -> {
                // 切换指定索引的禁用标记
                current.mapIndexed { i, role ->
                    if (i == action.index) {
                        // Only the disabled flag changes; roleSource and the lock stay the same.
                        role.copy(disabled = action.disabled, lastUpdated = System.currentTimeMillis())
                    } else role
                }
            }
            
            is RoleAction.AgentRecognized -> {
                // 智能体识别：直接替换整个列表
                Logger2.logI("AgentRecognized: replacing ${current.size} roles with ${action.roles.size} new roles", "RoleReducer")
                // The agent's list replaces current outright and bypasses shouldUpdate and the
                // isUserModified lock; the fresh timestamp becomes the baseline that later
                // same-priority merges compare against.
                action.roles.map { it.copy(lastUpdated = System.currentTimeMillis()) }
            }
            
            is RoleAction.ServerMemoryLoaded -> {
                // 服务器加载：按名字匹配，尊重用户修改
                mergeByPriority(current, action.roles, ImageSource.SERVER_USER_UPLOAD)
            }
            
            is RoleAction.BaseImageRecognized -> {
                // Base图识别：按名字匹配，尊重用户修改
                mergeByPriority(current, action.roles, ImageSource.BASE_IMAGE)
            }
            
            is RoleAction.InitializeSlots -> {
                // 初始化空槽位：只初始化名字
                action.names.mapIndexed { _, name ->
                    RoleItem(
                        name = name,
                        image = null,
                        roleSource = ImageSource.UNKNOWN,
                        lastUpdated = System.currentTimeMillis()
                    )
                }
            }
            
            is RoleAction.ReplaceByNameMatch -> {
                // 按名字替换：保持索引不变，按名字匹配
                current.map { role ->
                    val matched = action.incoming.find { it.name == role.name }
                    // Unlike mergeByPriority, the candidate priority here is the matched item's
                    // own roleSource, and that source is kept on the result. When names repeat,
                    // find takes the first incoming match, and every current role with that name
                    // receives it.
                    if (matched != null && shouldUpdate(role, matched, matched.roleSource)) {
                        matched.copy(
                            lastUpdated = System.currentTimeMillis()
                        )
                    } else role
                }
            }
        }
        
        Logger2.logI("reduce() result: size=${result.size}", "RoleReducer")
        result.forEachIndexed { i, r -> Logger2.logI("  result[$i]: name='${r.name}', source=${r.roleSource}, hasImage=${r.image != null}", "RoleReducer") }
        return result
    }
    
    /**
     * 按优先级合并角色列表
     * @param current 当前列表
     * @param incoming 传入的新列表
     * @param source 数据来源
     * @return 合并后的列表
     */
    fun mergeByPriority(
        current: List<RoleItem>,
        incoming: List<RoleItem>,
        source: ImageSource
    ): List<RoleItem> {
        Logger2.logI("mergeByPriority: currentSize=${current.size}, incomingSize=${incoming.size}, source=$source", "RoleReducer")
        incoming.forEachIndexed { i, r -> Logger2.logI("  incoming: name='${r.name}', source=${r.roleSource}, hasImage=${r.image != null}", "RoleReducer") }
        // The result always has the size and order of current; incoming roles whose name matches
        // no current role are dropped, and roles absent from incoming stay unchanged.
        return current.mapIndexed { i, role ->
            val matched = incoming.find { it.name == role.name }
            if (matched == null) {
                Logger2.logI("  '${role.name}': no match in incoming, keep existing", "RoleReducer")
                role
            } else {
                val should = shouldUpdate(role, matched, source)
                if (should) {
                    Logger2.logI("  '${role.name}': found match, shouldUpdate=true, updating", "RoleReducer")
                    // The stored roleSource becomes this merge's source whatever the incoming item
                    // carried, and lastUpdated is reset to now, so the incoming timestamp matters
                    // only inside the tie check in shouldUpdate.
                    matched.copy(
                        roleSource = source,
                        lastUpdated = System.currentTimeMillis()
                    )
                } else {
                    Logger2.logI("  '${role.name}': found match, shouldUpdate=false, keep existing", "RoleReducer")
                    role
                }
            }
        }
    }
    
    /**
     * 判断是否应该更新
     * @param current 当前角色
     * @param incoming 传入角色
     * @param source 数据来源
     * @return 是否应该更新
     */
    fun shouldUpdate(
        current: RoleItem,
        incoming: RoleItem,
        source: ImageSource
    ): Boolean {
        // 打印优先级判断详情
        Logger2.logI("    shouldUpdate: current(source=${current.roleSource}, priority=${current.roleSource.sourceType}, isUserModified=${current.isUserModified}) vs candidate(source=$source, priority=${source.sourceType})", "RoleReducer")
        
        // 1. 用户修改锁定：永不覆盖
        if (current.isUserModified) {
            Logger2.logI("    -> false (user modified)", "RoleReducer")
            return false
        }
        
        // 2. 优先级判断：数字越大优先级越高
        if (current.roleSource.sourceType > source.sourceType) {
            // For example, a current sourceType of 3 against a candidate of 2 returns false here,
            // before any timestamps are compared.
            Logger2.logI("    -> false (current priority higher: ${current.roleSource.sourceType} > ${source.sourceType})", "RoleReducer")
            return false
        }
        
        // 3. 同优先级：按时间戳判断（后值覆盖前值）
        if (current.roleSource.sourceType == source.sourceType) {
            // The comparison is strict, so equal timestamps keep the current role: 1000 vs 1000
            // gives false, while 1001 vs 1000 gives true.
            val should = incoming.lastUpdated > current.lastUpdated
            Logger2.logI("    -> $should (same priority, comparing timestamps: ${incoming.lastUpdated} > ${current.lastUpdated})", "RoleReducer")
            return should
        }
        
        // This is reached only when the role is unlocked and the candidate's sourceType is
        // strictly greater.
        Logger2.logI("    -> true (candidate priority higher: ${source.sourceType} > ${current.roleSource.sourceType})", "RoleReducer")
        return true
    }
}
