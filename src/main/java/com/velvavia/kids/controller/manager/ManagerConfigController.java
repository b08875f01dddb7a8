/*
 * Exposes the manager endpoints under /manager/config: two host strings, teacher role groups and
 * their permission bindings, grades, level enums, class-type enums, and province, city and
 * district lists. Almost every handler hands its work to a service or mapper and wraps the result
 * with ApiResp.respOK. Paged handlers pass on only the page's records and its total. Write
 * handlers return an empty string once the service call completes. Role groups are created when
 * the request has no id and updated otherwise, and they are deleted by setting isDeleted to 1
 * rather than removing the row.
 */
package com.velvavia.kids.controller.manager;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.CoreAreaCityMapper;
import com.velvavia.kids.mapper.CoreAreaDistrictMapper;
import com.velvavia.kids.mapper.CoreAreaProvinceMapper;
import com.velvavia.kids.pojos.TeacherRoleVo;
import com.velvavia.kids.pojos.dao.CoreAreaCity;
import com.velvavia.kids.pojos.dao.CoreAreaDistrict;
import com.velvavia.kids.pojos.dao.CoreAreaProvince;
import com.velvavia.kids.pojos.dao.KidsGradeConfigure;
import com.velvavia.kids.pojos.dao.teacher.CoreRoleGroup;
import com.velvavia.kids.pojos.dao.teacher.CoreRoleGroupRx;
import com.velvavia.kids.pojos.dao.teacher.TCoreRoleAuthority;
import com.velvavia.kids.pojos.dto.ConfigTeacherEditDTO;
import com.velvavia.kids.pojos.dto.GroupRxUpdateDTO;
import com.velvavia.kids.pojos.dto.config.EnumDTO;
import com.velvavia.kids.pojos.dto.config.EnumEditDTO;
import com.velvavia.kids.pojos.dto.config.EnumPageDTO;
import com.velvavia.kids.pojos.dto.grade.GradeEditDTO;
import com.velvavia.kids.pojos.dto.grade.GradePageDTO;
import com.velvavia.kids.pojos.vo.config.EnumListVo;
import com.velvavia.kids.service.KidsConfigLevelEnumService;
import com.velvavia.kids.service.KidsGradeService;
import com.velvavia.kids.service.teacher.TCoreRoleAuthorityService;
import com.velvavia.kids.service.teacher.TeacherCoreRoleGroupRxService;
import com.velvavia.kids.service.teacher.TeacherCoreRoleGroupService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.web.pojos.dao.CoreConfigEnum;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/config")
@RoleAuthority(value = "list", group = "config")
public class ManagerConfigController {

    /**
     * One service backs three groups of endpoints: the age list, the level enums and the
     * class-type enums.
     */
    @Resource
    KidsConfigLevelEnumService configLevelEnumService;

    @Resource
    CoreAreaProvinceMapper coreAreaProvinceMapper;

    @Resource
    CoreAreaDistrictMapper   coreAreaDistrictMapper;

    @Resource
    CoreAreaCityMapper       coreAreaCityMapper;

    @Resource
    KidsGradeService kidsGradeService;

    @Resource
    TeacherCoreRoleGroupService teacherCoreRoleGroupService;

    @Resource
    TeacherCoreRoleGroupRxService teacherCoreRoleGroupRxService;

    /**
     * Holds the teacher and book host values, which the two host endpoints return unchanged.
     */
    @Resource
    DataConfig dataConfig;

    @Resource
    TCoreRoleAuthorityService tCoreRoleAuthorityService;

    /**
     * 获得老师的host
     */
    @GetMapping("/teacher/host")
    @RoleIgnore
    public ApiResp<String> teacherHost(){
        return ApiResp.respOK(dataConfig.getTeacherHost());
    }

    /**
     * 获得图书的host
     */
    @GetMapping("/book/host")
    @RoleIgnore
    public ApiResp<String> bookHost(){
        return ApiResp.respOK(dataConfig.getBookHost());
    }
    /**
     * 获取 年龄列表
     */
    @GetMapping("/age/list")
    @RoleIgnore
    public ApiResp<List<CoreConfigEnum>> appEnumList(String keyword){
        return ApiResp.respOK(configLevelEnumService.appEnumList(keyword));
    }


    /**
     * 老师角色分页
     */
    @GetMapping("/teacher/page")
    public ApiResp<List<CoreRoleGroup>> CoreRoleList(PageDTO dto){
        // The service returns a MyBatis-Plus Page. Only its records and total reach the client, so
        // the current page number and size are not echoed back.
        Page<CoreRoleGroup> coreRoleGroupPage = teacherCoreRoleGroupService.CoreRoleList(dto);
        return ApiResp.respOK(coreRoleGroupPage.getRecords(), coreRoleGroupPage.getTotal());
    }

    /**
     * 老师角色编辑
     */
    @PostMapping(value = "/teacher/edit")
    public ApiResp<String> CoreRoleEdit(@RequestBody @Valid ConfigTeacherEditDTO dto){
        // StrUtil.isEmpty is true for both null and "", so an id that is missing or blank creates
        // a new group. Any other id takes the update branch.
        if(StrUtil.isEmpty(dto.getId())){
            // BeanUtil.copyProperties copies the properties whose names match the DTO. The three
            // setters after it run later, so type "role", isSystem 0 and ext3 "1" replace any
            // values the DTO carried under those names.
            CoreRoleGroup coreRoleGroup = BeanUtil.copyProperties(dto, CoreRoleGroup.class);
            coreRoleGroup.setType("role");
            coreRoleGroup.setIsSystem(0);
            coreRoleGroup.setExt3("1");
            teacherCoreRoleGroupService.save(coreRoleGroup);
        }else {
            // The update path loads the stored row and changes only name and remark. Type,
            // isSystem, ext3 and the other columns keep their stored values.
            CoreRoleGroup byId = teacherCoreRoleGroupService.getById(dto.getId());
            byId.setName(dto.getName());
            byId.setRemark(dto.getRemark());
            teacherCoreRoleGroupService.updateById(byId);
        }
        return ApiResp.respOK("");
    }

    /**
     * 老师角色删除
     */
    @PostMapping(value = "/teacher/del")
    public ApiResp<String> CoreRoleDel(@RequestBody @Valid IdDTO dto){
        // Soft delete: the row stays in the table with isDeleted 1. Queries that filter on
        // isDeleted 0, like the bindings query below, no longer return it.
        CoreRoleGroup byId = teacherCoreRoleGroupService.getById(dto.getId());
        byId.setIsDeleted(1);
        teacherCoreRoleGroupService.updateById(byId);
        return ApiResp.respOK("");
    }


    /**
     * 老师某一个角色列表
     */
    @GetMapping("/teacher/role/group/rx")
    public ApiResp<List<CoreRoleGroupRx>> CoreRoleGroupRxList(@Valid IdDTO dto){
        // Returns only the rows of this group whose type is "bind" and that are not deleted. Rows
        // of other types for the same group are left out.
        List<CoreRoleGroupRx> bind = teacherCoreRoleGroupRxService.list(new TLambdaQueryWrapper<CoreRoleGroupRx>()
                .eq(CoreRoleGroupRx::getIsDeleted, 0)
                .eq(CoreRoleGroupRx::getGroupId, dto.getId())
                .eq(CoreRoleGroupRx::getType, "bind"));
        return ApiResp.respOK(bind);
    }




    /**
     * 角色的所有权限
     */
    @GetMapping("/teacher/role/authority")
    public ApiResp<List<TeacherRoleVo>> CoreRoleAuthorityList(){
        // Limits authorities to service "teacher" and platform "web", skips deleted rows, and
        // sorts them ascending by sort before the list goes to authorityTree.
        List<TCoreRoleAuthority> list = tCoreRoleAuthorityService.list(new TLambdaQueryWrapper<TCoreRoleAuthority>()
                .eq(TCoreRoleAuthority::getIsDeleted, 0)
                .eq(TCoreRoleAuthority::getService, "teacher")
                .eq(TCoreRoleAuthority::getPlatform, "web")
                .orderByAsc(TCoreRoleAuthority::getSort));

        // The flat, sorted list and a null second argument go to authorityTree. Its TeacherRoleVo
        // list is returned as is.
        List<TeacherRoleVo> teacherRoleVos = tCoreRoleAuthorityService.authorityTree(list, null);
        return ApiResp.respOK(teacherRoleVos);
    }

    /**
     * 更新角色的权限
     */
    @PostMapping("/teacher/role/update")
    public ApiResp<String> TeacherRoleUpdate(@Valid @RequestBody GroupRxUpdateDTO dto) {
        // Every change to the group's bindings is made inside the service. This handler only
        // forwards the validated DTO.
        teacherCoreRoleGroupRxService.TeacherRoleUpdate(dto);
        return ApiResp.respOK("");
    }

    /**
     * 年级的分页
     */
    @GetMapping("/grade/page")
    public ApiResp<List<KidsGradeConfigure>> gradePage(GradePageDTO dto) {
        // Paged like the role list: only the records and the total of the returned page reach the
        // client.
        Page<KidsGradeConfigure> kidsGradePage= kidsGradeService.gradePage(dto);
        return ApiResp.respOK(kidsGradePage.getRecords(), kidsGradePage.getTotal());
    }

    /**
     * 年级的编辑
     */
    @PostMapping("/grade/edit")
    public ApiResp<String> gradeEdit(@RequestBody @Valid GradeEditDTO dto) {
        kidsGradeService.gradeEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 年级的删除
     */
    @PostMapping(value = "grade/del")
    public ApiResp<String> gradeDel(@RequestBody @Valid IdDTO dto) {
        kidsGradeService.gradeDel(dto.getId());
        return ApiResp.respOK("");
    }




    /**
     * 获取等级枚举列表
     */
    @GetMapping(value = "/level/enum/list")
    @RoleIgnore
    public ApiResp<List<EnumListVo>> enumList(@Valid EnumDTO dto)
    {
        // Parent and type are passed to the service as two separate arguments, not as the whole
        // DTO.
        return ApiResp.respOK(configLevelEnumService.enumList(dto.getParent(),dto.getType()));
    }


    /**
     * 等级枚举的编辑
     */
    @PostMapping("/level/enum/edit")
    public ApiResp<String> levelEnumEdit(@RequestBody @Valid EnumEditDTO dto)
    {
        // Takes the same EnumEditDTO as the class-type save below, but calls levelEnumEdit, a
        // different service method.
        configLevelEnumService.levelEnumEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 等级枚举的删除
     */
    @PostMapping("/level/enum/del")
    public ApiResp<String> levelEnumDel(@RequestBody @Valid IdDTO dto)
    {
        configLevelEnumService.levelEnumDel(dto.getId());
        return ApiResp.respOK("");
    }




    /**
     * 获取班级类型
     */
    @GetMapping("/enum/page")
    @RoleIgnore
    public ApiResp<List<CoreConfigEnum>> enumPage(EnumPageDTO dto){
        // Paged class-type enums. The filters come from EnumPageDTO and are applied by the
        // service.
        Page<CoreConfigEnum> coreConfigEnumPage = configLevelEnumService.enumPage(dto);
        return ApiResp.respOK(coreConfigEnumPage.getRecords(), coreConfigEnumPage.getTotal());
    }

    /**
     * 班级类型的删除
     */
    @PostMapping("/enum/del")
    public ApiResp<String> enumDel(@RequestBody @Valid IdDTO ids){
        configLevelEnumService.enumDel(ids.getId());
        return ApiResp.respOK("");
    }

    /**
     * 班级类型的添加或编辑
     */
    @PostMapping("/enum/edit")
    public ApiResp<String> enumSave(@RequestBody @Valid EnumEditDTO dto){
        configLevelEnumService.enumSave(dto);
        return ApiResp.respOK("");
    }


    /**
     * 省列表
     */
    @GetMapping("/province/list")
    public ApiResp<List<CoreAreaProvince>> provinceList(){
        // Provinces have no parent filter: every row with isDeleted 0 is returned.
        LambdaQueryWrapper<CoreAreaProvince> queryWrapper = new TLambdaQueryWrapper<CoreAreaProvince>()
                .eq(CoreAreaProvince::getIsDeleted, 0);
        return ApiResp.respOK(coreAreaProvinceMapper.selectList(queryWrapper));
    }

    /**
     * 市列表
     */
    @GetMapping("/city/list")
    public ApiResp<List<CoreAreaCity>> cityList(@Valid IdDTO dto){
        // Returns the non-deleted cities whose parent equals the supplied id.
        LambdaQueryWrapper<CoreAreaCity> queryWrapper = new TLambdaQueryWrapper<CoreAreaCity>()
                .eq(CoreAreaCity::getIsDeleted, 0)
                .eq(CoreAreaCity::getParent, dto.getId());
        return ApiResp.respOK(coreAreaCityMapper.selectList(queryWrapper));
    }

    /**
     * 区列表
     */
    @GetMapping("/district/list")
    public ApiResp<List<CoreAreaDistrict>> districtList(@Valid IdDTO dto){
        // Returns the non-deleted districts whose parent equals the supplied id.
        LambdaQueryWrapper<CoreAreaDistrict> queryWrapper = new TLambdaQueryWrapper<CoreAreaDistrict>()
                .eq(CoreAreaDistrict::getIsDeleted, 0)
                .eq(CoreAreaDistrict::getParent, dto.getId());
        return ApiResp.respOK(coreAreaDistrictMapper.selectList(queryWrapper));
    }
}
