/*
 * Manages admin-side courses and their theme trees, course prices, course products, and grants of
 * courses to kindergartens. A course owns a root KidsTheme that courseEdit creates on first save.
 * courseDisposition rebuilds the tree under that root from a flat client list, and coursePreview
 * reads it back as nested ThemePreviewVo nodes. Granting first checks the kindergarten's expiry,
 * then writes a KidsCourseProductUser grant and a KidsResourceRecord log. grantToTeacher then
 * copies the previewed tree into teacher-side course, activity, segment, resource and course-theme
 * rows, recursing through grantThemeChildren; renewal instead extends existing grants and notifies
 * the teacher service over HTTP. Every delete here is soft and sets is_deleted to 1.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsCourseMapper;
import com.velvavia.kids.mapper.KidsCoursePriceMapper;
import com.velvavia.kids.mapper.KidsCourseProductMapper;
import com.velvavia.kids.mapper.KidsCourseProductUserMapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsResourceRecordMapper;
import com.velvavia.kids.pojos.dao.KidsCourse;
import com.velvavia.kids.pojos.dao.KidsCoursePrice;
import com.velvavia.kids.pojos.dao.KidsCourseProduct;
import com.velvavia.kids.pojos.dao.KidsCourseProductUser;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.pojos.dao.teacher.KidsActivityResource;
import com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.teacher.KidsCourseTheme;
import com.velvavia.kids.pojos.dto.activity.product.PriceEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.PricePageDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.dto.course.CourseDispositionDTO;
import com.velvavia.kids.pojos.dto.course.CourseEditDTO;
import com.velvavia.kids.pojos.dto.course.CourseProductSaveDTO;
import com.velvavia.kids.pojos.dto.course.CoursePzDTO;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.kids.pojos.vo.activity.product.CourseProductPageVo;
import com.velvavia.kids.pojos.vo.course.CoursePreviewVo;
import com.velvavia.kids.pojos.vo.course.KidsCoursePageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import com.velvavia.kids.pojos.vo.theme.ThemePreviewVo;
import com.velvavia.kids.service.teacher.KidsActivityResourceService;
import com.velvavia.kids.service.teacher.KidsCourseThemeService;
import com.velvavia.kids.service.teacher.TeacherKidsActivitySegmentService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.kids.service.teacher.TeacherKidsCourseService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.service.TsServiceBase;
import com.velvavia.util.service.http.OkHttpUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Extends TsServiceBase over KidsCourseMapper, so getById, getOne, save, update and baseMapper act
 * on KidsCourse rows; the other tables are reached through the injected mappers and services
 * below.
 */
@Service
public class KidsCourseService extends TsServiceBase<KidsCourseMapper, KidsCourse> {
    /**
     * Admin-side theme tree service: courseEdit creates root themes through it and coursePreview
     * reads trees back with themePreview.
     */
    @Resource
    KidsThemeService themeService;
    /**
     * Price rows are handled on their own here; priceEdit, priceDel and pricePage touch only this
     * table.
     */
    @Resource
    KidsCoursePriceMapper coursePriceMapper;
    @Resource
    KidsCourseProductMapper courseProductMapper;
    /**
     * Holds per-owner grants, matched by course id, owner type and owner id among non-deleted
     * rows.
     */
    @Resource
    KidsCourseProductUserMapper courseProductUserMapper;
    @Resource
    KidsKindergartenMapper kidsKindergartenMapper;
    /**
     * Source side of the copy: activityInfo supplies the activity, its segments and their
     * resources that grantToTeacher duplicates.
     */
    @Resource
    KidsActivityService kidsActivityService;
    /**
     * Teacher-side services receive the copies; the grant copy reads each new row's id right after
     * save and uses it as the parent key of the rows that follow.
     */
    @Resource
    TeacherKidsActivityService teacherKidsActivityService;
    @Resource
    TeacherKidsCourseService teacherKidsCourseService;
    @Resource
    KidsCourseThemeService kidsCourseThemeService;
    @Resource
    TeacherKidsActivitySegmentService teacherKidsActivitySegmentService;
    @Resource
    KidsActivityResourceService kidsActivityResourceService;
    /**
     * Receives one log row per new or renewed grant.
     */
    @Resource
    KidsResourceRecordMapper resourceRecordMapper;
    /**
     * Supplies the teacher host used by the HTTP call in productUserRenewal.
     */
    @Resource
    DataConfig dataConfig;

    /**
     * Creates or updates a course from the DTO and rejects a name already used by another
     * non-deleted course. On create (empty id) it also inserts a type-1 root theme linked to the
     * course and writes the root's id back, so every course created here has themeId set before
     * courseDisposition or coursePreview need it.
     */
    public void courseEdit(CourseEditDTO dto) {
        // Duplicate-name lookup: neNotEmpty with the DTO id leaves the course being edited out of
        // the match, and limit 1 keeps getOne from failing when several rows share the name.
        KidsCourse course = getOne(new TLambdaQueryWrapper<KidsCourse>()
                .neNotEmpty(KidsCourse::getId, dto.getId())
                .eq(KidsCourse::getIsDeleted, 0)
                .eq(KidsCourse::getName, dto.getName())
                .last("limit 1"));
        // Throws when a match was found, so an edit that keeps its own name passes only because
        // its own row was excluded above.
        Validator.validateNull(course, "课程重复");
        // The looked-up row is discarded and replaced by a fresh copy of the DTO; saveOrUpdate
        // inserts when no id is present and otherwise updates.
        course = BeanUtil.copyProperties(dto, KidsCourse.class);
        saveOrUpdate(course);

        // Runs only for new courses; saveOrUpdate has already filled course.getId(), which the
        // root theme needs as its course id.
        if (StrUtil.isEmpty(dto.getId())) {
            KidsTheme kidsTheme=new KidsTheme();
            kidsTheme.setType(1);
            kidsTheme.setCourseId(course.getId());
            themeService.save(kidsTheme);
            course.setThemeId(kidsTheme.getId());
            // Second write stores the root theme id on the course; courseDisposition and
            // coursePreview both locate the tree through it.
            updateById(course);
        }
    }

    /**
     * 课程编排
     *
     * @param dto 创建的数据
     */
    public void courseDisposition(CoursePzDTO dto) {
        //将之前的课程主题全部删了
        themeService.update(new LambdaUpdateWrapper<KidsTheme>()
                .eq(KidsTheme::getIsDeleted, 0)
                .eq(KidsTheme::getCourseId, dto.getCourseId())
                .set(KidsTheme::getIsDeleted, 1));
        //恢复课程主体的
        KidsTheme kidsTheme = themeService.getById(this.getById(dto.getCourseId()).getThemeId());
        // The blanket soft delete above also removed the root theme, so it is revived here; the
        // root keeps its id and stays the parent of the rebuilt top level. A course or root theme
        // that cannot be found makes this line throw.
        kidsTheme.setIsDeleted(0);
        themeService.updateById(kidsTheme);
        //创建新的课程主题
        List<CourseDispositionDTO> collect = dto.getCourses().stream().filter(item -> StrUtil.isEmpty(item.getParentId())).collect(Collectors.toList());
        List<CourseDispositionDTO> collect2 = dto.getCourses().stream().filter(item -> StrUtil.isNotEmpty(item.getParentId())).collect(Collectors.toList());
        // Top-level nodes go directly under the course root. A node with an activityId becomes a
        // type-2 (activity) theme, otherwise type 1 (a grouping node); after save, the new
        // database id is kept in xid so children can point at it.
        for (CourseDispositionDTO cd : collect) {
            if (StrUtil.isEmpty(cd.getParentId())) {
                // The root is found through the course id carried on each node, not
                // dto.getCourseId().
                KidsCourse course = getById(cd.getCourseId());
                // Copying the node fills the theme's other matching fields; parent, type, activity
                // and sort are then set explicitly.
                KidsTheme theme = BeanUtil.copyProperties(cd, KidsTheme.class);
                if (StrUtil.isNotEmpty(cd.getActivityId())) {
                    theme.setType(2);
                    theme.setParentId(course.getThemeId());
                    theme.setActivityId(cd.getActivityId());
                } else {
                    theme.setParentId(course.getThemeId());
                    theme.setType(1);
                }
                theme.setSort(cd.getSort());
                themeService.save(theme);
                cd.setXid(theme.getId());
            }
        }
        // Nested nodes: the first inner loop attaches a node whose parent is top-level, using that
        // parent's xid from the pass above.
        for (CourseDispositionDTO cdd : collect2) {
            for (CourseDispositionDTO cd : collect) {
                if (StrUtil.equals(cdd.getParentId(), cd.getSid())) {
                    KidsTheme theme = BeanUtil.copyProperties(cdd, KidsTheme.class);
                    if (StrUtil.isNotEmpty(cdd.getActivityId())) {
                        theme.setParentId(cd.getXid());
                        theme.setType(2);
                        theme.setActivityId(cdd.getActivityId());
                    } else {
                        theme.setParentId(cd.getXid());
                        theme.setType(1);
                    }
                    theme.setSort(cdd.getSort());
                    themeService.save(theme);
                    cdd.setXid(theme.getId());
                }
            }
            // The second inner loop attaches a node whose parent is itself nested, reading that
            // parent's xid. The xid is set only once the parent has been handled earlier in
            // collect2, so each nested node must come after its parent in the list to get a
            // non-null parent id.
            for (CourseDispositionDTO cddd : collect2) {
                if (StrUtil.equals(cdd.getParentId(), cddd.getSid())) {
                    KidsTheme theme = BeanUtil.copyProperties(cdd, KidsTheme.class);
                    if (StrUtil.isNotEmpty(cdd.getActivityId())) {
                        theme.setParentId(cddd.getXid());
                        theme.setType(2);
                        theme.setActivityId(cdd.getActivityId());
                    } else {
                        theme.setParentId(cddd.getXid());
                        theme.setType(1);
                    }
                    theme.setSort(cdd.getSort());
                    themeService.save(theme);
                    cdd.setXid(theme.getId());
                }
            }
        }
        // The client's jsonPz is stored as sent; it is not derived from the theme rows written
        // above.
        KidsCourse course = this.getById(dto.getCourseId());
        course.setJsonPz(dto.getJsonPz());
        this.updateById(course);
    }

    /**
     * 课程预览
     *
     * @param id 课程id
     * @return 预览数据
     */
    public CoursePreviewVo coursePreview(String id) {
        // Loads by id and raises a validation error when no course exists.
        KidsCourse course = getById(id);
        Validator.validateNotNull(course, "编号有误");
        CoursePreviewVo previewVo = BeanUtil.copyProperties(course, CoursePreviewVo.class);
        // The tree is built from the course's root themeId; grantToTeacher walks this same list to
        // copy the course.
        previewVo.setPreviewVoList(themeService.themePreview(previewVo.getThemeId(), previewVo.getId()));
        return previewVo;
    }

    /**
     * 删除课程
     *
     * @param id 课程id
     */
    public void courseDel(String id) {
        // Soft-deletes the course, then every theme row of that course including the root, without
        // checking that the course existed.
        update(new LambdaUpdateWrapper<KidsCourse>()
                .eq(KidsCourse::getId, id)
                .set(KidsCourse::getIsDeleted, 1));

        themeService.update(new LambdaUpdateWrapper<KidsTheme>()
                .eq(KidsTheme::getCourseId, id)
                .set(KidsTheme::getIsDeleted, 1));
    }

    /**
     * Pages non-deleted courses, most recently updated first; the kc alias has to match the table
     * alias in the mapper's coursePage SQL.
     */
    public Page<KidsCoursePageVo> coursePage(PageDTO dto) {
        QueryWrapper<KidsCourse> wrapper = new TQueryWrapper<KidsCourse>()
                .eq("kc.is_deleted", 0)
                .orderByDesc("kc.update_time");
        // The DTO adds its keyword filter on kc.name through likeColumns.
        dto.likeColumns(wrapper, "kc.name");
        return baseMapper.coursePage(dto.pageObj(), wrapper);
    }

    /**
     * Update with a null entity writes only the is_deleted column set in the wrapper.
     */
    public void priceDel(String id) {
        coursePriceMapper.update(null, new LambdaUpdateWrapper<KidsCoursePrice>()
                .eq(KidsCoursePrice::getId, id)
                .set(KidsCoursePrice::getIsDeleted, 1));
    }

    /**
     * Inserts when the DTO has no id, otherwise updates that row by id; nothing checks that the id
     * exists.
     */
    public void priceEdit(PriceEditDTO dto) {
        KidsCoursePrice coursePrice = BeanUtil.copyProperties(dto, KidsCoursePrice.class);
        if (StrUtil.isEmpty(dto.getId())) {
            coursePriceMapper.insert(coursePrice);
        } else {
            coursePriceMapper.updateById(coursePrice);
        }
    }

    /**
     * isEnable filters through eqNotEmpty, and results are ordered by sort ascending.
     */
    public Page<KidsCoursePrice> pricePage(PricePageDTO dto) {
        LambdaQueryWrapper<KidsCoursePrice> wrapper = new TLambdaQueryWrapper<KidsCoursePrice>()
                .eqNotEmpty(KidsCoursePrice::getIsEnable, dto.getIsEnable())
                .likeColumns(dto, KidsCoursePrice::getName)
                .eq(KidsCoursePrice::getIsDeleted, 0)
                .orderByAsc(KidsCoursePrice::getSort);
        return coursePriceMapper.selectPage(dto.pageObj(), wrapper);
    }

    /**
     * Loads the product, copies the DTO onto it and writes it back by id.
     */
    public void productEdit(ProductEditDTO dto) {
        KidsCourseProduct courseProduct = courseProductMapper.selectById(dto.getId());
        BeanUtil.copyProperties(dto, courseProduct);
        courseProductMapper.updateById(courseProduct);
    }

    /**
     * 创建课程商品表信息
     *
     * @param dto 编号
     */
    public void productSave(CourseProductSaveDTO dto) {
        // Creates the sellable product for a course: the course must exist and must not already
        // have a non-deleted product. Title and age come from the course, info and jsonPrice from
        // the DTO, and the product starts enabled.
        KidsCourse course = getById(dto.getId());
        Validator.validateNotNull(course, "课程id有误");

        KidsCourseProduct courseProduct = courseProductMapper.selectOne(
                new LambdaQueryWrapper<KidsCourseProduct>()
                        .eq(KidsCourseProduct::getIsDeleted, 0)
                        .eq(KidsCourseProduct::getCourseId, dto.getId())
                        .last("limit 1")
        );
        // Throws when a live product row was found, keeping one active product per course.
        Validator.validateFalse(ObjUtil.isNotEmpty(courseProduct), "该课程已是商品");
        KidsCourseProduct product = new KidsCourseProduct();
        product.setCourseId(dto.getId());
        product.setInfo(dto.getInfo());
        product.setTitle(course.getName());
        product.setJsonPrice(dto.getJsonPrice());
        product.setIsEnable(1);
        product.setAge(course.getAge());
        courseProductMapper.insert(product);
    }

    public void productDel(String id) {
        courseProductMapper.update(null, new LambdaUpdateWrapper<KidsCourseProduct>()
                .eq(KidsCourseProduct::getId, id)
                .set(KidsCourseProduct::getIsDeleted, 1));
    }

    /**
     * Joins products (kcp) to their courses (kc) so products of deleted courses drop out; newest
     * product id first, with keyword search over title and info.
     */
    public Page<CourseProductPageVo> productPage(ProductPageDTO dto) {
        QueryWrapper<KidsCourseProduct> wrapper = new TQueryWrapper<KidsCourseProduct>()
                .eqNotEmpty("kcp.is_enable", dto.getIsEnable())
                .eq("kcp.is_deleted", 0)
                .eq("kc.is_deleted", 0)
                .orderByDesc("kcp.id");
        dto.likeColumns(wrapper, "kcp.title", "kcp.info");
        return baseMapper.productPage(dto.pageObj(), wrapper);
    }

    /**
     * 授权商品给幼儿园
     *
     * @param courseId 课程id
     * @param ownerType 授权者类型
     * @param ownerId 幼儿园id
     * @param day 过期时间
     */
    public void productUserRenewal(List<String> courseId, Integer ownerType, String ownerId,Integer day) {
        // Extends existing grants of the listed courses for one kindergarten; a course with no
        // live grant is skipped silently. The kindergarten must have an expiry time: "0" means it
        // never expires, and any other value is parsed and must not lie before now.
        KidsKindergarten k = kidsKindergartenMapper.selectById(ownerId);
        Validator.validateNotNull(k.getExpiredTime(), "幼儿园还未购买套餐,无法授权课程商品");
        if(!StrUtil.equals(k.getExpiredTime(),"0")){
            String dateStr1 = k.getExpiredTime();
            Date date1 = DateUtil.parse(dateStr1);
            Date date2 = DateUtil.date();
            // Rejects the whole call, before any course is touched, once the kindergarten has
            // expired.
            if (ObjectUtil.isNotEmpty(date1) && date1.before(date2)){
                throw  new ApiException("幼儿园已过期,无法授权");
            }
        }
        for (String id : courseId) {
            // selectOne throws if more than one live grant matches this course, owner type and
            // owner.
            KidsCourseProductUser user = courseProductUserMapper.selectOne(new LambdaQueryWrapper<KidsCourseProductUser>()
                    .eq(KidsCourseProductUser::getIsDeleted,0)
                    .eq(KidsCourseProductUser::getCourseId,id)
                    .eq(KidsCourseProductUser::getOwnerType,ownerType)
                    .eq(KidsCourseProductUser::getOwnerId,ownerId));
            if(user!=null){
                // A permanent grant, stored as "0", cannot be renewed.
                Validator.validateFalse(user.getValidityTime().equals("0"),"课程已是永久期限,无法续期");
                // day is a code as well as a count: 181 adds six calendar months, 0 makes the
                // grant permanent, 30 adds one calendar month, and any other value adds that many
                // days. The offset starts from the stored end time, not from now, so day=45 moves
                // the end 45 days past wherever it was, even if that was already in the past.
                if(day == 181){
                    user.setValidityTime(DateUtil.offsetMonth(DateUtil.parse(user.getValidityTime()),6).toString());
                }else if(day==0){
                    user.setValidityTime("0");
                }else if(day==30){
                    user.setValidityTime(DateUtil.offsetMonth(DateUtil.parse(user.getValidityTime()),1).toString());
                }else{
                    user.setValidityTime(DateUtil.offset(DateUtil.parse(user.getValidityTime()), DateField.DAY_OF_MONTH,day).toString());
                }
                courseProductUserMapper.updateById(user);
                //记录
                KidsResourceRecord kidsResourceRecord=new KidsResourceRecord();
                kidsResourceRecord.setKindergartenId(k.getId());
                kidsResourceRecord.setKindergartenName(k.getName());
                kidsResourceRecord.setOld(id);
                // The log keeps the course id in old and re-reads the course name, which needs the
                // course row to still exist.
                kidsResourceRecord.setName(this.getById(id).getName());
                kidsResourceRecord.setType(1);
                kidsResourceRecord.setDay(day);
                kidsResourceRecord.setStartTime(DateUtil.date().toString());
                // The logged end time is the new grant end computed above.
                kidsResourceRecord.setEndTime(user.getValidityTime());
                resourceRecordMapper.insert(kidsResourceRecord);
                //调老师端续期
                JSONObject object=new JSONObject();
                object.put("kindergartenId",k.getId());
                object.put("sourceId",id);
                object.put("subDay",user.getValidityTime());
                // Tells the teacher service the new end time for this kindergarten's copy of the
                // course; the response is only logged, and the grant update above stays in place
                // whatever it says.
                String post = OkHttpUtil.post(dataConfig.getTeacherHost() + "/app/gardening/change/course/validityTime", object);
                LogFactory.get().info("post" + post);
                LogFactory.get().info("参数object"+object);
            }
        }
    }

    /**
     * 授权商品给幼儿园
     *
     * @param courseId 课程id
     * @param ownerType 授权者类型
     * @param ownerId 幼儿园id
     */
    public void productUserSave(List<String> courseId, Integer ownerType, String ownerId,Integer day,String validityTime) {
        // Grants courses to one kindergarten or, when validityTime is non-empty, only pushes
        // copies to the teacher side. The expiry check is the same as in productUserRenewal and
        // runs before any course is handled.
        KidsKindergarten k = kidsKindergartenMapper.selectById(ownerId);
        Validator.validateNotNull(k.getExpiredTime(), "幼儿园还未购买套餐,无法授权课程商品");
        if(!StrUtil.equals(k.getExpiredTime(),"0")){
            String dateStr1 = k.getExpiredTime();
            Date date1 = DateUtil.parse(dateStr1);
            Date date2 = DateUtil.date();
            if (ObjectUtil.isNotEmpty(date1) && date1.before(date2)){
                throw  new ApiException("幼儿园已过期,无法授权");
            }
        }
        for (String id : courseId) {
            KidsCourseProductUser user = courseProductUserMapper.selectOne(new LambdaQueryWrapper<KidsCourseProductUser>()
                    .eq(KidsCourseProductUser::getIsDeleted,0)
                    .eq(KidsCourseProductUser::getCourseId,id)
                    .eq(KidsCourseProductUser::getOwnerType,ownerType)
                    .eq(KidsCourseProductUser::getOwnerId,ownerId));
            //判断是否需要同步课程
            if(user!=null && StrUtil.isEmpty(validityTime)){
                // An existing grant with no explicit validityTime means the course is already
                // granted, so neither a grant row nor a teacher copy is made.
                continue;
            }
            // A new grant starts now, and its end uses the same day codes as renewal counted from
            // now: day=7 ends seven days from now, and day=0 stores "0" for permanent.
            if (StrUtil.isEmpty(validityTime)){
                user=new KidsCourseProductUser();
                user.setCourseId(id);
                user.setOwnerType(ownerType);
                user.setOwnerId(ownerId);
                user.setStartTime(DateUtil.date().toString());
                if(day == 181){
                    user.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),6).toString());
                }else if(day==0){
                    user.setValidityTime("0");
                }else if(day==30){
                    user.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),1).toString());
                }else{
                    user.setValidityTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH,day).toString());
                }

                courseProductUserMapper.insert(user);

                //记录
                KidsResourceRecord kidsResourceRecord=new KidsResourceRecord();
                kidsResourceRecord.setKindergartenId(k.getId());
                kidsResourceRecord.setKindergartenName(k.getName());
                kidsResourceRecord.setOld(id);
                kidsResourceRecord.setName(this.getById(id).getName());
                kidsResourceRecord.setType(1);
                kidsResourceRecord.setDay(day);
                kidsResourceRecord.setStartTime(DateUtil.date().toString());

                // The record's end is computed again from a new current time with the same day
                // codes rather than copied from the grant.
                if(day == 181){
                    kidsResourceRecord.setEndTime(DateUtil.offsetMonth(DateUtil.date(),6).toString());
                }else if(day==0){
                    kidsResourceRecord.setEndTime("0");
                }else if(day==30){
                    kidsResourceRecord.setEndTime(DateUtil.offsetMonth(DateUtil.date(),1).toString());
                }else{
                    kidsResourceRecord.setEndTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH,day).toString());
                }
                resourceRecordMapper.insert(kidsResourceRecord);
            }
            // Runs for every course not skipped above: after a new grant, or, when validityTime is
            // given, without creating a grant row at all.
            grantToTeacher(id,k,day,validityTime);
        }
    }

    /**
     * 同步老师端
     * 从课程开始一层层遍历
     * 判断是课程还是活动
     */
    public void grantToTeacher(String courseId,KidsKindergarten kindergarten,Integer day,String validityTime) {
        //将课程转为老师端课程
        CoursePreviewVo coursePreviewVo = coursePreview(courseId);
        // Builds a new teacher-side course row from the preview, marked with owner type 2 and user
        // type 2 and linked back to the source through sourceId; every call inserts a fresh copy.
        com.velvavia.kids.pojos.dao.teacher.KidsCourse course=new com.velvavia.kids.pojos.dao.teacher.KidsCourse();
        course.setKindergartenId(kindergarten.getId());
        course.setName(coursePreviewVo.getName());
        course.setRemark(coursePreviewVo.getInfo());
        course.setCover(coursePreviewVo.getCover());
        course.setAge(coursePreviewVo.getAge());
        course.setOwenrType(2);
        course.setUserType(2);
        course.setJsonPz(coursePreviewVo.getJsonPz());

        course.setInfo(coursePreviewVo.getInfo());
        course.setPreface(coursePreviewVo.getPreface());
        course.setForeword(coursePreviewVo.getForeword());

        course.setOtherName(coursePreviewVo.getOtherName());
        course.setOtherText(coursePreviewVo.getOtherText());

        course.setSourceId(courseId);
        // An explicit validityTime wins: "0" is kept as permanent, and any other value is parsed
        // and rewritten in DateTime's string form. Without it, the end is derived from day exactly
        // as for new grants.
        if(StrUtil.isNotEmpty(validityTime)){
            if("0".equals(validityTime)){
                course.setValidityTime("0");
            }else{
                course.setValidityTime(DateUtil.parse(validityTime).toString());
            }
        }else{
            if(day == 181){
                course.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),6).toString());
            }else if(day==0){
                course.setValidityTime("0");
            }else if(day==30){
                course.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),1).toString());
            }else{
                course.setValidityTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH,day).toString());
            }
        }
        course.setTeacherName(coursePreviewVo.getEditor());
        // Saved before the tree walk because every activity and course-theme row below takes
        // course.getId() as its course id.
        teacherKidsCourseService.save(course);
        // Top-level nodes get null parent ids. Type 2 nodes copy an activity, and type 1 nodes
        // become grouping themes whose children go to grantThemeChildren; other type values create
        // nothing.
        for (ThemePreviewVo tp:coursePreviewVo.getPreviewVoList()){
            if(tp.getType()==2){
                //是课程表
                ActivityInfoVo activityInfoVo = kidsActivityService.activityInfo(tp.getActivityId());
                // The activity is copied without its type field and with its id cleared, so save
                // inserts a new row rather than reusing the source activity's id.
                KidsActivity kidsActivity = BeanUtil.copyProperties(activityInfoVo, KidsActivity.class,"type");
                kidsActivity.setId(null);
                kidsActivity.setCreateTime(DateUtil.date());
                kidsActivity.setUpdateTime(DateUtil.date());
                kidsActivity.setKindergartenId(kindergarten.getId());
                kidsActivity.setOwenrType(2);
                kidsActivity.setUserType(2);
                kidsActivity.setCourseId(course.getId());
                // sourceId keeps the link to the admin-side activity.
                kidsActivity.setSourceId(activityInfoVo.getId());
                if(StrUtil.isNotEmpty(validityTime)){
                    if("0".equals(validityTime)){
                        kidsActivity.setValidityTime("0");
                    }else{
                        kidsActivity.setValidityTime(DateUtil.parse(validityTime).toString());
                    }
                }else{
                    if(day == 181){
                        kidsActivity.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),6).toString());
                    }else if(day==0){
                        kidsActivity.setValidityTime("0");
                    }else if(day==30){
                        kidsActivity.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),1).toString());
                    }else{
                        kidsActivity.setValidityTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH,day).toString());
                    }
                }
                teacherKidsActivityService.save(kidsActivity);
                //保存活动环节
                List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
                if(CollUtil.isNotEmpty(segmentListList)){
                    for (ActivityInfoVo.segmentListVo as:segmentListList){
                        // Each segment copy keeps name, plan (as content) and type, and is saved
                        // first so its resources can take its id.
                        KidsActivitySegment segment=new KidsActivitySegment();
                        segment.setName(as.getName());
                        segment.setContent(as.getPlan());
                        segment.setActivityId(kidsActivity.getId());
                        segment.setType(as.getType());
                        segment.setKindergartenId(kindergarten.getId());
                        teacherKidsActivitySegmentService.save(segment);
                        //保存活动资源
                        if(CollUtil.isNotEmpty(as.getResourceList())){
                            for (SegmentResourcePageVo x:as.getResourceList()){
                                // Only resources flagged isUsed==1 are copied. Their type string
                                // becomes resourceType through Integer.valueOf, which throws
                                // NumberFormatException for non-numeric text, and a missing sort
                                // becomes 0.0.
                                if(x.getIsUsed()==1){
                                    KidsActivityResource resource=new KidsActivityResource();
                                    resource.setActivityId(kidsActivity.getId());
                                    resource.setName(x.getName());
                                    resource.setPath(x.getPath());
                                    resource.setType(1);
                                    resource.setResourceType(Integer.valueOf(x.getType()));
                                    resource.setSegmentId(segment.getId());

                                    if(ObjectUtil.isNotEmpty(x.getSort())){
                                        resource.setSort(x.getSort());
                                    }else{
                                        resource.setSort(0.0);
                                    }

                                    resource.setCover(x.getCover());

                                    kidsActivityResourceService.save(resource);
                                }
                            }
                        }
                    }
                }
                //保存课程表
                KidsCourseTheme theme = new KidsCourseTheme();
                // This course-theme row points at the new teacher activity id, not the source id,
                // so teacher themes reference teacher activities.
                theme.setTitle(tp.getTitle());
                theme.setType(2);
                theme.setActivityId(kidsActivity.getId());
                theme.setParentId(null);
                // Sort falls back to 0.0 when absent; the node's attribute is stored as stats.
                if(ObjectUtil.isNotEmpty(tp.getSort())){
                    theme.setSort(Double.valueOf(tp.getSort()));
                }else{
                    theme.setSort(0.0);
                }
                theme.setStats(tp.getAttribute());
                theme.setRemarks(tp.getRemarks());
                theme.setCourseId(course.getId());
                kidsCourseThemeService.save(theme);
            }
            if(tp.getType()==1){
                //是课程
                KidsCourseTheme theme = new KidsCourseTheme();
                // The grouping theme is saved before recursion so its new id can parent the
                // children.
                theme.setTitle(tp.getTitle());
                theme.setType(1);
                theme.setParentId(null);
                if(ObjectUtil.isNotEmpty(tp.getSort())){
                    theme.setSort(Double.valueOf(tp.getSort()));
                }else{
                    theme.setSort(0.0);
                }
                theme.setStats(tp.getAttribute());
                theme.setRemarks(tp.getRemarks());
                theme.setCourseId(course.getId());
                kidsCourseThemeService.save(theme);
                //开始遍历下一级
                grantThemeChildren(course,theme,tp.getChildren(),kindergarten,day,validityTime);
            }

        }
    }

    /**
     * Copies one level of child nodes under the teacher theme passed as theme, using the same
     * activity, segment, resource and validity rules as grantToTeacher, and gives every row
     * created here theme.getId() as its parent. Type 1 children recurse with their own new theme
     * as parent, so the walk follows the preview tree to any depth. A null or empty list creates
     * nothing.
     */
    public void grantThemeChildren(com.velvavia.kids.pojos.dao.teacher.KidsCourse course,KidsCourseTheme theme,List<ThemePreviewVo> list,KidsKindergarten kindergarten,Integer day,String validityTime){
        if(CollUtil.isNotEmpty(list)){
            for (ThemePreviewVo tp:list){
                if(tp.getType()==2){
                    //是课程表
                    ActivityInfoVo activityInfoVo = kidsActivityService.activityInfo(tp.getActivityId());
                    KidsActivity kidsActivity = BeanUtil.copyProperties(activityInfoVo, KidsActivity.class,"type");
                    kidsActivity.setId(null);
                    kidsActivity.setCreateTime(DateUtil.date());
                    kidsActivity.setUpdateTime(DateUtil.date());
                    kidsActivity.setKindergartenId(kindergarten.getId());
                    kidsActivity.setOwenrType(2);
                    kidsActivity.setUserType(2);
                    kidsActivity.setCourseId(course.getId());
                    kidsActivity.setSourceId(activityInfoVo.getId());
                    if(StrUtil.isNotEmpty(validityTime)){
                        if("0".equals(validityTime)){
                            kidsActivity.setValidityTime("0");
                        }else{
                            kidsActivity.setValidityTime(DateUtil.parse(validityTime).toString());
                        }
                    }else{
                        // Tests 30 before 0, unlike grantToTeacher, but the codes are distinct, so
                        // each day value gives the same end time.
                        if(day == 181){
                            kidsActivity.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),6).toString());
                        }else if(day==30){
                            kidsActivity.setValidityTime(DateUtil.offsetMonth(DateUtil.date(),1).toString());
                        }else if(day==0){
                            kidsActivity.setValidityTime("0");
                        }else{
                            kidsActivity.setValidityTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH,day).toString());
                        }
                    }
                    teacherKidsActivityService.save(kidsActivity);
                    //保存活动环节
                    List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
                    if(CollUtil.isNotEmpty(segmentListList)){
                        for (ActivityInfoVo.segmentListVo as:segmentListList){
                            KidsActivitySegment segment=new KidsActivitySegment();
                            segment.setName(as.getName());
                            segment.setContent(as.getPlan());
                            segment.setActivityId(kidsActivity.getId());
                            segment.setType(as.getType());
                            segment.setKindergartenId(kindergarten.getId());
                            teacherKidsActivitySegmentService.save(segment);

                            //保存活动资源
                            if(CollUtil.isNotEmpty(as.getResourceList())){
                                for (SegmentResourcePageVo x:as.getResourceList()){
                                    if(x.getIsUsed()==1){
                                        KidsActivityResource resource=new KidsActivityResource();
                                        resource.setActivityId(kidsActivity.getId());
                                        resource.setName(x.getName());
                                        resource.setPath(x.getPath());
                                        resource.setType(1);
                                        resource.setResourceType(Integer.valueOf(x.getType()));
                                        resource.setSegmentId(segment.getId());

                                        if(ObjectUtil.isNotEmpty(x.getSort())){
                                            resource.setSort(x.getSort());
                                        }else{
                                            resource.setSort(0.0);
                                        }

                                        resource.setCover(x.getCover());

                                        kidsActivityResourceService.save(resource);
                                    }
                                }
                            }
                        }
                    }
                    //保存课程表
                    KidsCourseTheme theme1 = new KidsCourseTheme();
                    theme1.setTitle(tp.getTitle());
                    theme1.setType(2);
                    theme1.setActivityId(kidsActivity.getId());
                    // The parent is the enclosing teacher theme; this is the only difference from
                    // the top-level copy in grantToTeacher.
                    theme1.setParentId(theme.getId());
                    if(ObjectUtil.isNotEmpty(tp.getSort())){
                        theme1.setSort(Double.valueOf(tp.getSort()));
                    }else{
                        theme1.setSort(0.0);
                    }
                    theme1.setStats(tp.getAttribute());
                    theme1.setRemarks(tp.getRemarks());
                    theme1.setCourseId(course.getId());
                    kidsCourseThemeService.save(theme1);
                }
                if(tp.getType()==1){
                    //是课程
                    KidsCourseTheme theme1 = new KidsCourseTheme();
                    theme1.setTitle(tp.getTitle());
                    theme1.setType(1);
                    theme1.setParentId(theme.getId());
                    if(ObjectUtil.isNotEmpty(tp.getSort())){
                        // Sort is converted through its string form here; both paths default to 0
                        // when it is absent.
                        theme1.setSort(Double.parseDouble(tp.getSort()+""));
                    }else{
                        theme1.setSort(0d);
                    }

                    theme1.setStats(tp.getAttribute());
                    theme1.setRemarks(tp.getRemarks());
                    theme1.setCourseId(course.getId());
                    kidsCourseThemeService.save(theme1);
                    //开始遍历下一级
                    List<ThemePreviewVo> children = tp.getChildren();
                    // Recursion stops at nodes without children.
                    if(CollUtil.isNotEmpty(children)){
                        grantThemeChildren(course,theme1,children,kindergarten,day,validityTime);
                    }

                }
            }
        }
    }

    /**
     * 课程树节点编辑：排序、名称、属性和备注
     */
    public void tcEdit(ThemePreviewVo dto) {
        // Edits one admin theme node in place, taking sort, title, attribute and remarks from the
        // DTO while parent and type stay as stored; an unknown id raises a validation error.
        KidsTheme byId = themeService.getById(dto.getId());
        Validator.validateNotNull(byId,"数据不存在");
        byId.setSort(dto.getSort());
        byId.setTitle(dto.getTitle());
        byId.setAttribute(dto.getAttribute());
        byId.setRemarks(dto.getRemarks());
        themeService.updateById(byId);
    }

    /**
     * Exposes the product mapper to callers outside this service.
     */
    public KidsCourseProductMapper getCourseProductMapper() {
        return courseProductMapper;
    }
}
