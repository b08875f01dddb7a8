/*
 * Exposes the manager-side REST endpoints for kindergartens: paging, listing, creating or editing,
 * deleting and purchasing, plus assigning, renewing, listing and deleting the book, theme,
 * activity and course products a kindergarten owns. Most endpoints validate the request body and
 * hand it to one service call. Creating a kindergarten also copies the default role groups and
 * their menu bindings on a background pool, and create, update and delete are each mirrored to the
 * evaluation side through EvaluationConfig. The four product-assignment saves share one 30-second
 * cache lock keyed by the kindergarten id, and the product pages slice a fully loaded list in
 * memory.
 */
package com.velvavia.kids.controller.manager.operation;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.config.evaluation.EvaluationConfig;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityProductUserMapper;
import com.velvavia.kids.mapper.KidsCourseProductUserMapper;
import com.velvavia.kids.mapper.KidsThemeMapper;
import com.velvavia.kids.mapper.KidsThemeProductUserMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityProductUser;
import com.velvavia.kids.pojos.dao.KidsCourseProductUser;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dao.KidsThemeProductUser;
import com.velvavia.kids.pojos.dao.teacher.CoreRoleGroup;
import com.velvavia.kids.pojos.dao.teacher.CoreRoleGroupRx;
import com.velvavia.kids.pojos.dao.teacher.KidsUserLogin;
import com.velvavia.kids.pojos.dto.ThemeProductAddDTO;
import com.velvavia.kids.pojos.dto.book.BookProductAddDTO;
import com.velvavia.kids.pojos.dto.kindergarten.CourseXzProductDTO;
import com.velvavia.kids.pojos.dto.kindergarten.KindergartenEditDTO;
import com.velvavia.kids.pojos.dto.kindergarten.KindergartenPageDTO;
import com.velvavia.kids.pojos.dto.kindergarten.KindergartenPurchaseDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.ActivityProductAddDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.ActivityProductDelDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.ActivityProductPageDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.CourseAddDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.CourseDelDTO;
import com.velvavia.kids.pojos.vo.ActivityProductPageVo;
import com.velvavia.kids.pojos.vo.CourseProductPageVo;
import com.velvavia.kids.pojos.vo.ThemeProductPageVo;
import com.velvavia.kids.pojos.vo.book.BookProductPageVo;
import com.velvavia.kids.pojos.vo.book.kindergartenBookXzProductVo;
import com.velvavia.kids.pojos.vo.course.KidsCoursePageVo;
import com.velvavia.kids.pojos.vo.kindergarten.KindergartenPageVo;
import com.velvavia.kids.pojos.vo.kindergarten.kindergartenActivityXzProductVo;
import com.velvavia.kids.pojos.vo.kindergarten.kindergartenCourseXzProductVo;
import com.velvavia.kids.pojos.vo.kindergarten.kindergartenListVo;
import com.velvavia.kids.pojos.vo.kindergartenThemeXzProductVo;
import com.velvavia.kids.service.KidsActivityService;
import com.velvavia.kids.service.KidsBookService;
import com.velvavia.kids.service.KidsCourseService;
import com.velvavia.kids.service.KidsKindergartenService;
import com.velvavia.kids.service.KidsThemeService;
import com.velvavia.kids.service.teacher.KidsUserLoginService;
import com.velvavia.kids.service.teacher.TeacherCoreRoleGroupRxService;
import com.velvavia.kids.service.teacher.TeacherCoreRoleGroupService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsCacheService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
* @exp  机构管理控制器
 */
@RestController
@RequestMapping("/manager/kindergarten")
@RoleAuthority(value = "list", group = "kindergarten")
public class ManagerKindergartenController {


    /**
     * Collaborators injected by Spring; the product-user mappers are read directly by the xz page
     * endpoints to mark which products a kindergarten already owns.
     */
    @Resource KidsKindergartenService kidsKindergartenService;
    @Resource KidsActivityService kidsActivityService;
    @Resource KidsCourseService kidsCourseService;
    @Resource KidsActivityProductUserMapper kidsActivityProductUserMapper;
    @Resource KidsCourseProductUserMapper kidsCourseProductUserMapper;
    @Resource TeacherCoreRoleGroupService teacherCoreRoleGroupService;
    @Resource TeacherCoreRoleGroupRxService teacherCoreRoleGroupRxService;
    @Resource KidsUserLoginService kidsUserLoginService;
    @Resource KidsThemeProductUserMapper kidsThemeProductUserMapper;
    @Resource KidsThemeMapper kidsThemeMapper;
    @Resource KidsThemeService kidsThemeService;
    @Resource TsCacheService tsCacheService;

    /**
     * Receives addOrg, updateOrg and delOrg calls so each kindergarten created, edited or deleted
     * here is mirrored as an org record.
     */
    @Resource EvaluationConfig evaluationConfig;

    @Resource
    KidsBookService kidsBookService;

    /**
     * Fixed pool of ten threads shared by every request to this controller; it is used only for
     * the role-group setup that follows kindergarten creation.
     */
    ExecutorService executor= Executors.newFixedThreadPool(10);
    /**
     * @exp 机构分页
     * @param dto 条件
     * @return vo
     */
    @GetMapping("/page")
    public ApiResp<List<KindergartenPageVo>> kindergartenPage(KindergartenPageDTO dto){
        // Paging is done by the service; only the current page's records and the overall total
        // reach the response.
        Page<KindergartenPageVo> kindergartenPageVoPage = kidsKindergartenService.kindergartenPage(dto);
        return ApiResp.respOK(kindergartenPageVoPage.getRecords(),kindergartenPageVoPage.getTotal());
    }
    /**
     * @exp 机构列表
     * @param parentId 父Id
     * @return vo
     */
    @GetMapping("/list")
    public ApiResp<List<kindergartenListVo>> kindergartenList(String parentId){
        // parentId goes to the service as given, so filtering and the empty-parent case are
        // decided there.
        return ApiResp.respOK(kidsKindergartenService.kindergartenList(parentId));
    }
    /**
     * @exp 机构编辑
     * @param dto dto
     * @return vo
     */
    @PostMapping("/edit")
    public ApiResp<String> kindergartenEdit(@RequestBody @Valid KindergartenEditDTO dto){
        // An empty id means creation; password, principal name, account and phone are demanded
        // only then, so an edit may leave them blank.
        if (StrUtil.isEmpty(dto.getId())) {
            if(StrUtil.isEmpty(dto.getPassword())) {
                throw new ApiException( "请输入密码");
            }

            if(StrUtil.isEmpty(dto.getUserName())) {
                throw new ApiException( "请输入校长姓名");
            }
            if(StrUtil.isEmpty(dto.getAccount())) {
                throw new ApiException( "请输入账号");
            }

            if(StrUtil.isEmpty(dto.getPhone())) {
                throw new ApiException( "请输入校长联系方式");
            }

        }

        // Must run before the background task and the evaluation sync, since both read the saved
        // entity's generated id and name.
        KidsKindergarten kidsKindergarten = kidsKindergartenService.kindergartenEdit(dto);
        // Runs asynchronously, so the response is sent before the role groups exist, and an
        // exception thrown inside the task is not seen by the caller.
        executor.execute(()->{
            // Repeats the creation check inside the task; for an edit the task does nothing.
            if (StrUtil.isEmpty(dto.getId())) {
                //1.获取系统默认角色组
                List<CoreRoleGroup> list = teacherCoreRoleGroupService.list(new QueryWrapper<CoreRoleGroup>()
                        .eq("is_deleted", 0)
                        .eq("type","role")
                        .eq("ext3",1)
                );
                // Each template group (not deleted, type role, ext3 = 1) yields a new group owned
                // by this kindergarten: ext1 holds its id, ext2 its name, and isSystem is set to
                // 1.
                for (CoreRoleGroup coreRoleGroup : list) {
                    CoreRoleGroup crg = new CoreRoleGroup();
                    // A null id makes save insert a new row; the bindings below read crg.getId()
                    // after save, so they rely on save filling in the generated id.
                    crg.setId(null);
                    crg.setName(coreRoleGroup.getName());
                    crg.setRemark(coreRoleGroup.getRemark());
                    crg.setType("role");
                    crg.setIsSystem(1);
                    crg.setExt1(kidsKindergarten.getId());
                    crg.setExt2(kidsKindergarten.getName());
                    teacherCoreRoleGroupService.save(crg);
                    // Reads the menu bindings of the template group by its own id, not the copy's,
                    // and re-creates each one pointing at the new group.
                    List<CoreRoleGroupRx> teacher = teacherCoreRoleGroupRxService.list(new TLambdaQueryWrapper<CoreRoleGroupRx>()
                            .eq(DaoBase::getIsDeleted,0)
                            .eq(CoreRoleGroupRx::getGroupId, coreRoleGroup.getId())
                            .eq(CoreRoleGroupRx::getType, "bind"));
                    for (CoreRoleGroupRx gs : teacher) {
                        CoreRoleGroupRx coreRoleGroupRx = new CoreRoleGroupRx();
                        coreRoleGroupRx.setGroupId(crg.getId());
                        coreRoleGroupRx.setMenuId(gs.getMenuId());
                        coreRoleGroupRx.setType("bind");
                        teacherCoreRoleGroupRxService.save(coreRoleGroupRx);
                    }

                    // Only the template whose id is exactly "yuanzhang" also gets a login record;
                    // its account is looked up through the kindergarten's userId, while roleId and
                    // roleName come from the template group, not from the new copy.
                    if (coreRoleGroup.getId().equals("yuanzhang")) {
                        KidsUserLogin kidsUserLogin=new KidsUserLogin();
                        kidsUserLogin .setAccount(kidsKindergartenService.getKidsUserService().getById(kidsKindergarten.getUserId()).getAccount());
                        kidsUserLogin.setRoleId(coreRoleGroup.getId());
                        kidsUserLogin.setRoleName(coreRoleGroup.getName());
                        kidsUserLogin.setStatus(1);
                        kidsUserLoginService.save(kidsUserLogin);
                    }

                }


            }
        });

        // Creation registers a new org with orgType 1; an update only resends name and id.
        if (StrUtil.isEmpty(dto.getId())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orgName",kidsKindergarten.getName());
            jsonObject.put("orgId",kidsKindergarten.getId());
            // With no parent the evaluation side receives -1, otherwise the parent id string, so a
            // top-level kindergarten has parentId -1.
            jsonObject.put("parentId", StrUtil.isEmpty(dto.getParentId())?-1:dto.getParentId());
            jsonObject.put("orgType",1);
            evaluationConfig.addOrg(jsonObject);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orgName",kidsKindergarten.getName());
            jsonObject.put("orgId",kidsKindergarten.getId());
            evaluationConfig.updateOrg(jsonObject);
        }

        return ApiResp.respOK("");
    }
    /**
     * @exp 机构删除
     * @param dto dto
     * @return vo
     */
    @PostMapping("/del")
    public ApiResp<String> kindergartenDel(@RequestBody @Valid IdDTO dto){
        // The local delete runs first; if it throws, delOrg is never called and the evaluation
        // side keeps the org.
        kidsKindergartenService.kindergartenDel(dto.getId());

        evaluationConfig.delOrg(dto.getId());

        return ApiResp.respOK("");
    }
    /**
     * @exp 机构购买
     * @param dto dto
     * @return vo
     */
    @PostMapping("/purchase")
    public ApiResp<String> kindergartenPurchase(@RequestBody @Valid KindergartenPurchaseDTO dto,TokenBean tokenBean){
        // The purchase, including any use of the caller's token, is handled wholly by the service.
        kidsKindergartenService.kindergartenPurchase(dto,tokenBean);
        return ApiResp.respOK("");
    }

    /**
     * @exp 机构书籍产品管理分页
     * @param dto
     * @return
     */
    @GetMapping("/book/product/page")
    public ApiResp<List<BookProductPageVo>> bookProductPage(@Valid ActivityProductPageDTO dto,
                                                        @RequestParam(defaultValue = "1")int pageNum,
                                                        @RequestParam(defaultValue = "20")int pageSize){
        // The service returns every matching book product; the page is cut from that list here, so
        // pageNum and pageSize never reach the query.
        List<BookProductPageVo>  bookProducts=kidsKindergartenService.bookProductPage(dto);
        //分页
        List<BookProductPageVo> pageRecords=new ArrayList<>();
        //提取数据条数
        int size = bookProducts.size();
        //计算当前页的起止下标
        int pageStart=pageSize*(pageNum-1);
        // Example: pageNum 2, pageSize 20 and 35 rows give start 20 and end 40, clamped below to
        // 35, so rows 20 to 34 are returned.
        int pageEnd=pageSize*pageNum;
        // Clamps the end to the list size; when pageEnd is already at or below size the value ends
        // up unchanged.
        if(pageEnd+1>size) {
            pageEnd=size;
        }
        // A page starting at or past the last row, e.g. pageNum 3 with 35 rows and size 20,
        // returns an empty list while the total still reports 35.
        if(size>pageStart) {
            // subList returns a view over the service's list rather than a copy.
            pageRecords=bookProducts.subList(pageStart, pageEnd);
        }else {
            pageRecords=new ArrayList<>();
        }
        return ApiResp.respOK(pageRecords,size);
    }
    /**
     * @exp 机构主题管理分页
     * @param dto
     * @return
     */
    @GetMapping("/theme/product/page")
    public ApiResp<List<ThemeProductPageVo>> themeProductPage(@Valid ActivityProductPageDTO dto,
                                                  @RequestParam(defaultValue = "1")int pageNum,
                                                  @RequestParam(defaultValue = "10")int pageSize){
        // Same in-memory paging as the book page, but with a default page size of 10.
        List<ThemeProductPageVo>  themeProducts=kidsKindergartenService.themeProductPage(dto);
        //分页
        List<ThemeProductPageVo> pageRecords=new ArrayList<>();
        //提取数据条数
        int size = themeProducts.size();
        //计算当前页的起止下标
        int pageStart=pageSize*(pageNum-1);
        // Example: pageNum 1, pageSize 10, 4 rows gives end 10, clamped to 4, so all four rows are
        // returned.
        int pageEnd=pageSize*pageNum;
        if(pageEnd+1>size) {
            pageEnd=size;
        }
        // A start index at or beyond the row count yields an empty page with the full total.
        if(size>pageStart) {
            pageRecords=themeProducts.subList(pageStart, pageEnd);
        }else {
            pageRecords=new ArrayList<>();
        }
        return ApiResp.respOK(pageRecords,size);
    }
    /**
     * @exp 机构主题管理删除
     * @param dto
     * @return
     */
    @PostMapping("/theme/product/del")
    public ApiResp<String> themeProductDel(@RequestBody @Valid ActivityProductDelDTO dto){
        // Removal of the theme assignment is done entirely by the service; nothing is locked or
        // synced here.
        kidsKindergartenService.themeProductDel(dto);
        return ApiResp.respOK("");
    }


    /**
     * @exp 机构活动产品管理分页
     * @param dto
     * @return
     */
    @GetMapping("/activity/product/page")
    public ApiResp<List<ActivityProductPageVo>> activityProductPage(@Valid ActivityProductPageDTO dto,
                                                                    @RequestParam(defaultValue = "1")int pageNum,
                                                                    @RequestParam(defaultValue = "10")int pageSize){
        // Same in-memory slicing as the other product pages; the total is the size of the whole
        // unpaged list.
        List<ActivityProductPageVo>  activityProducts=kidsKindergartenService.activityProductPage(dto);
        //分页
        List<ActivityProductPageVo> pageRecords=new ArrayList<>();
        //提取数据条数
        int size = activityProducts.size();
        //计算当前页的起止下标
        int pageStart=pageSize*(pageNum-1);
        // Example: pageNum 3, pageSize 10 and 25 rows give start 20 and end 30, clamped to 25, so
        // five rows are returned.
        int pageEnd=pageSize*pageNum;
        if(pageEnd+1>size) {
            pageEnd=size;
        }
        if(size>pageStart) {
            pageRecords=activityProducts.subList(pageStart, pageEnd);
        }else {
            pageRecords=new ArrayList<>();
        }
        return ApiResp.respOK(pageRecords,size);
    }
    /**
     * @exp 机构活动管理删除
     * @param dto
     * @return
     */
    @PostMapping("/activity/product/del")
    public ApiResp<String> activityProductDel(@RequestBody @Valid ActivityProductDelDTO dto){
        // Delegates the deletion; the DTO type is shared with the theme and book delete endpoints.
        kidsKindergartenService.activityProductDel(dto);
        return ApiResp.respOK("");
    }

    /**
     * @exp 机构课程管理分页
     * @param dto
     * @return
     */
    @GetMapping("/course/product/page")
    public ApiResp<List<CourseProductPageVo>> courseProductPage(@Valid ActivityProductPageDTO dto,
                                                                          @RequestParam(defaultValue = "1")int pageNum,
                                                                          @RequestParam(defaultValue = "10")int pageSize){
        // Course products are loaded whole and sliced here like the other product pages.
        List<CourseProductPageVo>  courseProducts=kidsKindergartenService.courseProductPage(dto);
        //分页
        List<CourseProductPageVo> pageRecords=new ArrayList<>();
        //提取数据条数
        int size = courseProducts.size();
        //计算当前页的起止下标
        int pageStart=pageSize*(pageNum-1);
        // Example: pageNum 2, pageSize 10 and exactly 20 rows give end 20, which the clamp leaves
        // at 20, so rows 10 to 19 are returned.
        int pageEnd=pageSize*pageNum;
        if(pageEnd+1>size) {
            pageEnd=size;
        }
        if(size>pageStart) {
            pageRecords=courseProducts.subList(pageStart, pageEnd);
        }else {
            pageRecords=new ArrayList<>();
        }
        return ApiResp.respOK(pageRecords,size);
    }
    /**
     * @exp 机构课程管理删除
     * @param dto
     * @return
     */
    @PostMapping("/course/product/del")
    public ApiResp<String> courseProductDel(@RequestBody @Valid CourseDelDTO dto){
        // Uses its own CourseDelDTO rather than the shared activity delete DTO.
        kidsKindergartenService.courseProductDel(dto);
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构主题分配
     * @param dto
     * @return
     */
    @PostMapping("/theme/product/save")
    public synchronized ApiResp<String> themeProductSave(@RequestBody @Valid ThemeProductAddDTO dto){
        // The cache key is the kindergarten id alone, so a lock set by any of the four product
        // saves also blocks the other three for that kindergarten.
        String s = tsCacheService.get(dto.getId());
        if (ObjectUtil.isNotEmpty(s)){
            throw new ApiException("授权操作过于频繁，请30秒钟之后再试");
        }
        // Owner type 2 is the value the xz page queries filter on for the kindergarten's own rows.
        // The lock is stored only after this returns, so a failed save leaves no lock and can be
        // retried at once.
        kidsThemeService.productUserSave(dto.getThemeId(),2,dto.getId(),dto.getDay(),dto.getValidityTime());
        //锁起来防止30秒内重复提交
        tsCacheService.put(dto.getId(),"LOCK",30L);
        // synchronized on the controller instance serializes the four save endpoints against each
        // other, which keeps the check-then-put on the cache from interleaving within this
        // instance.
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构主题续费
     * @param dto
     * @return
     */
    @PostMapping("/theme/product/renewal")
    public ApiResp<String> themeProductRenewal(@RequestBody @Valid ThemeProductAddDTO dto){
        // Renewal takes no lock and is not synchronized; it passes day but not validityTime.
        kidsThemeService.productUserRenewal(dto.getThemeId(),2,dto.getId(),dto.getDay());
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构图书分配产品
     * @param dto
     * @return
     */
    @PostMapping("/book/product/save")
    public synchronized ApiResp<String> bookProductSave(@RequestBody @Valid BookProductAddDTO dto){
        // Checks the same per-kindergarten cache key as the theme, activity and course saves.
        String s = tsCacheService.get(dto.getId());
        if (ObjectUtil.isNotEmpty(s)){
            throw new ApiException("授权操作过于频繁，请30秒钟之后再试");
        }
        // The whole DTO goes to the book service, unlike the other saves, which pass owner type 2
        // explicitly.
        kidsBookService.productUserSave(dto);
        //锁起来防止30秒内重复提交
        tsCacheService.put(dto.getId(),"LOCK",30L);
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构图书续费
     * @param dto
     * @return
     */
    @PostMapping("/book/product/renewal")
    public ApiResp<String> bookProductRenewal(@RequestBody @Valid BookProductAddDTO dto){
        // Book renewal goes through the kindergarten service rather than the book service used for
        // saving.
        kidsKindergartenService.productUserRenewal(dto);
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构图书管理删除
     * @param dto
     * @return
     */
    @PostMapping("/book/product/del")
    public ApiResp<String> bookProductDel(@RequestBody @Valid ActivityProductDelDTO dto){
        // Shares ActivityProductDelDTO with the theme and activity delete endpoints.
        kidsKindergartenService.bookProductDel(dto);
        return ApiResp.respOK("");
    }
    /**
     * @exp 图书根据权限分页
     * @param dto
     * @return
     */
    @GetMapping("/book/xz/product/page")
    public ApiResp<List<kindergartenBookXzProductVo>> bookXzProduct(@Valid CourseXzProductDTO dto){
        // Paging is done in the service here, so the total comes from the page rather than from a
        // list size.
        Page<kindergartenBookXzProductVo> page=kidsKindergartenService.bookXzProduct(dto);
       return ApiResp.respOK(page.getRecords(),page.getTotal());
    }
    /**
     * @exp 机构活动产品分配
     * @param dto
     * @return
     */
    @PostMapping("/activity/product/save")
    public synchronized ApiResp<String> activityProductSave(@RequestBody @Valid ActivityProductAddDTO dto){
        // Rejects the call while any product save for this kindergarten id holds the lock.
        String s = tsCacheService.get(dto.getId());
        if (ObjectUtil.isNotEmpty(s)){
            throw new ApiException("授权操作过于频繁，请30秒钟之后再试");
        }
        // Assigns the activity with owner type 2, the given day count and validity time; the
        // 30-second lock follows only on success.
        kidsActivityService.productUserSave(dto.getActivityId(),2,dto.getId(),dto.getDay(),dto.getValidityTime());
        //锁起来防止30秒内重复提交
        tsCacheService.put(dto.getId(),"LOCK",30L);
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构活动产续费
     * @param dto
     * @return
     */
    @PostMapping("/activity/product/renewal")
    public ApiResp<String> activityProductRenewal(@RequestBody @Valid ActivityProductAddDTO dto){
        // Renewal passes the day count only and neither checks nor sets the lock.
        kidsActivityService.productUserRenewal(dto.getActivityId(),2,dto.getId(),dto.getDay());
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构课程续费
     * @param dto
     * @return
     */
    @PostMapping("/course/product/renewal")
    public ApiResp<String> courseProductRenewal(@RequestBody @Valid CourseAddDTO dto){
        // Same renewal shape as activities: owner type 2 with the course id, kindergarten id and
        // day count.
        kidsCourseService.productUserRenewal(dto.getCourseId(),2,dto.getId(),dto.getDay());
        return ApiResp.respOK("");
    }
    /**
     * @exp 机构课程产品分配
     * @param dto
     * @return
     */
    @PostMapping("/course/product/save")
    public synchronized ApiResp<String> courseProductSave(@RequestBody @Valid CourseAddDTO dto){
        // Rejects the call while the shared per-kindergarten lock is still in the cache.
        String s = tsCacheService.get(dto.getId());
        if (ObjectUtil.isNotEmpty(s)){
            throw new ApiException("授权操作过于频繁，请30秒钟之后再试");
        }
        // The lock is stored only after the course assignment returns, so a failed save leaves
        // none behind.
        kidsCourseService.productUserSave(dto.getCourseId(),2,dto.getId(),dto.getDay(),dto.getValidityTime());
        //锁起来防止30秒内重复提交
        tsCacheService.put(dto.getId(),"LOCK",30L);

        return ApiResp.respOK("");
    }
    /**
     * @exp 课程根据权限分页
     * @param dto
     * @return
     */
    @GetMapping("/course/xz/product/page")
    public ApiResp<List<kindergartenCourseXzProductVo>> courseXzProduct(@Valid CourseXzProductDTO dto){
        // The service pages the candidate courses; this method then adds per-row ownership flags.
        Page<KidsCoursePageVo> kidsCoursePage = kidsKindergartenService.courseXzProduct(dto);
        // Copies the page records by matching property names into the VO type that carries
        // isWhere.
        List<kindergartenCourseXzProductVo> kindergartenCourseXzProductVos = BeanUtil.copyToList(kidsCoursePage.getRecords(), kindergartenCourseXzProductVo.class);
        // Loads every non-deleted course assignment with owner type 2 for this kindergarten,
        // whatever page is being shown.
        List<KidsCourseProductUser> courseProductUser = kidsCourseProductUserMapper.selectList(new TLambdaQueryWrapper<KidsCourseProductUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsCourseProductUser::getOwnerType,2)
                .eq(KidsCourseProductUser::getOwnerId, dto.getId()));
        // When the kindergarten owns no courses, the loop is skipped and isWhere stays at whatever
        // the copy left.
        if (CollUtil.isNotEmpty(courseProductUser)) {
            for (kindergartenCourseXzProductVo ka : kindergartenCourseXzProductVos) {
                for (KidsCourseProductUser kt : courseProductUser) {
                        // The inner loop ends at the first match with 1 and otherwise keeps
                        // writing 0, so each row ends with 1 if any assignment names its id and 0
                        // if none does.
                        if (ka.getId().equals(kt.getCourseId())) {
                            ka.setIsWhere(1);
                            break;
                        } else {
            ka.setIsWhere(0);
        }
                }
            }
        }
        // The total comes from the service's page, not from the size of the copied list.
        return ApiResp.respOK(kindergartenCourseXzProductVos,kidsCoursePage.getTotal());
    }
    /**
     * @exp 活动根据权限分页
     * @param dto
     * @return
     */
    @GetMapping("/activity/xz/product/page")
    public ApiResp<List<kindergartenActivityXzProductVo>> activityXzProduct(@Valid CourseXzProductDTO dto){
        // Candidate activities come back paged from the service as entities and are copied into
        // VOs below.
        Page<KidsActivity> kidsActivityPage = kidsKindergartenService.activityXzProduct(dto);
        List<kindergartenActivityXzProductVo> kindergartenActivityXzProductVos = BeanUtil.copyToList(kidsActivityPage.getRecords(), kindergartenActivityXzProductVo.class);
        // All of this kindergarten's non-deleted activity assignments (owner type 2) are loaded so
        // each row on the page can be flagged.
        List<KidsActivityProductUser> activityProductUser = kidsActivityProductUserMapper.selectList(new TLambdaQueryWrapper<KidsActivityProductUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsActivityProductUser::getOwnerType,2)
                .eq(KidsActivityProductUser::getOwnerId, dto.getId()));
        // An empty assignment list leaves isWhere unset on every row.
        if (CollUtil.isNotEmpty(activityProductUser)) {
            for (kindergartenActivityXzProductVo ka : kindergartenActivityXzProductVos) {
                for (KidsActivityProductUser kt : activityProductUser) {
                    // Example: assignments for activities A and C mark rows A and C with 1; row B
                    // walks the whole list, meets no match and ends with 0.
                    if (ka.getId().equals(kt.getActivityId())) {
                        ka.setIsWhere(1);
                        break;
                    } else {
                        ka.setIsWhere(0);
                    }
                }
            }
        }
        // Returns the flagged rows with the service page's total.
        return ApiResp.respOK(kindergartenActivityXzProductVos,kidsActivityPage.getTotal());
    }

    /**
     * @exp 主题根据权限分页
     * @param dto
     * @return
     */
    @GetMapping("/theme/xz/product/page")
    public ApiResp<List<kindergartenThemeXzProductVo>> themeXzProduct(@Valid CourseXzProductDTO dto){
        // Candidate themes for the kindergarten are paged by the service, including whatever
        // themeType filtering it applies.
        Page<KidsTheme> kidsThemePage = kidsKindergartenService.themeXzProduct(dto);
        List<kindergartenThemeXzProductVo> kindergartenThemeXzProductVos = BeanUtil.copyToList(kidsThemePage.getRecords(), kindergartenThemeXzProductVo.class);
        // Unlike the course and activity lookups, this one also filters on the requested
        // themeType, so only assignments of that type can mark a row.
        List<KidsThemeProductUser> themeProductUser = kidsThemeProductUserMapper.selectList(new TLambdaQueryWrapper<KidsThemeProductUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsThemeProductUser::getOwnerType,2)
                .eq(KidsThemeProductUser::getThemeType, dto.getThemeType())
                .eq(KidsThemeProductUser::getOwnerId, dto.getId()));
        // With no matching assignments, isWhere is left as copied on every row.
        if (CollUtil.isNotEmpty(themeProductUser)) {
            for (kindergartenThemeXzProductVo ka : kindergartenThemeXzProductVos) {
                for (KidsThemeProductUser kt : themeProductUser) {
                    if (ka.getId().equals(kt.getThemeId())) {
                        ka.setIsWhere(1);
                        break;
                    } else {
                        ka.setIsWhere(0);
                    }
                }
            }
        }
        // Each row's isWhere ends as 1 when an assignment of the requested theme type names it and
        // 0 otherwise; the total is the page's.
        return ApiResp.respOK(kindergartenThemeXzProductVos,kidsThemePage.getTotal());
    }


}
