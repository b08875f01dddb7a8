/*
 * Serves the /api endpoints for activity templates, age levels, template columns, activity and
 * segment details, a copy action and a config check, each marked with both RoleIgnore and
 * TokenIgnore. Handlers delegate to the activity and level-enum services and wrap results in
 * ApiResp, adding the page total where the service returns a page. Several POST handlers overwrite
 * the request ids with fixed values when the active Spring profile is dev, before calling the
 * service.
 */
package com.velvavia.kids.controller.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.pojos.dao.KidsActivityTemplate;
import com.velvavia.kids.pojos.dto.ActivityIdListDTO;
import com.velvavia.kids.pojos.dto.IdsDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateColumnPageDTO;
import com.velvavia.kids.pojos.vo.ResourceSegmentResourceListVo;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.kids.pojos.vo.activity.template.TemplateColumnPageVo;
import com.velvavia.kids.pojos.vo.activity.template.TemplatePageVo;
import com.velvavia.kids.service.KidsActivityService;
import com.velvavia.kids.service.KidsConfigLevelEnumService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.dao.CoreConfigEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * api调用
 */
@RestController
@RequestMapping("/api")
public class ApiController {

	@Resource
	KidsActivityService activityService;
	@Resource
    KidsConfigLevelEnumService configLevelEnumService;

	@Resource
	DataConfig dataConfig;

    /**
     * 测试
     * @return
     */
    @GetMapping("/get/one")
	@RoleIgnore
	@TokenIgnore
	public ApiResp<String> getOne() {
		// Responds with the book host from DataConfig and touches no service.
		return ApiResp.respOK(dataConfig.getBookHost());
	}

    /**
     * 栏目列表
     * @return
     */
    @GetMapping("/template/page")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<List<TemplatePageVo>> templatePage(PageDTO dto, Integer isBz, Integer type) {

        List<TemplatePageVo> templatePageVos = new ArrayList<>();
        // isBz and type are optional query parameters and arrive as null when absent; they are
        // forwarded untouched for the service to interpret.
        Page<KidsActivityTemplate> kidsActivityTemplatePage = activityService.templatePage(dto, isBz, type);
        for(KidsActivityTemplate kat : kidsActivityTemplatePage.getRecords()){
            TemplatePageVo templatePageVo = BeanUtil.copyProperties(kat, TemplatePageVo.class);
            // Columns are loaded by a separate selectColumn call for each template on the page, so
            // a page of 10 records makes 10 extra mapper calls.
            templatePageVo.setColumn(activityService.getBaseMapper().selectColumn(kat.getId()));
            templatePageVos.add(templatePageVo);
        }

        // The total comes from the page query, so it counts all matching templates, not just the
        // records in this list.
        return ApiResp.respOK(templatePageVos,kidsActivityTemplatePage.getTotal());
    }

    /**
     * 年龄段列表
     * @return
     */
    @GetMapping("/age/list")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<List<CoreConfigEnum>> appEnumList(String keyword) {

        return ApiResp.respOK(configLevelEnumService.appEnumList(keyword));
    }

    /**
     * 动态栏目类型列表
     * @return
     */
    @GetMapping("/template/column/page")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<List<TemplateColumnPageVo>> templateColumnPage(@Valid TemplateColumnPageDTO dto) {

        Page<TemplateColumnPageVo> page = activityService.templateColumnPage(dto);
        // Records and total are passed through from the service's page unchanged.
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 详情
     * @return
     */
    @GetMapping("/activity/info")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<ActivityInfoVo> activityInfo(@Valid IdDTO dto) {

        return ApiResp.respOK(activityService.activityInfo(dto.getId()));
    }

    /**
     * 多个多动式详情
     * @return
     */
    @PostMapping("/activity/info/ids")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<List<ActivityInfoVo>> activityInfoIds(@RequestBody @Valid IdsDTO dto) {

		// Objects.equals keeps a null active profile from throwing; outside dev the client's ids
		// are used as sent.
		if(Objects.equals(SpringUtil.getActiveProfile(),"dev")){
			dto.setIds(CollUtil.toList("1817849736548483073","1958006323039850497"));
		}
        return ApiResp.respOK(activityService.activityInfoIds(dto.getIds()));
    }

    /**
     * 多个多架构数据
     * @return
     */
    @PostMapping("/segment/info/ids")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<List<ActivityInfoVo.segmentListVo>> segmentInfoIds(@RequestBody @Valid IdsDTO dto) {

		// Same dev-profile swap as above, with two fixed segment ids replacing the request's list.
		if(Objects.equals(SpringUtil.getActiveProfile(),"dev")){
			dto.setIds(CollUtil.toList("1952557326745657346", "1955170886441107458"));
		}
        return ApiResp.respOK(activityService.segmentInfoIds(dto.getIds()));
    }

    /**
     * 资源包架构资源包列表
     * @return
     */
    @PostMapping("/resource/segment/resource/list")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<ResourceSegmentResourceListVo> resourceSegmentResourceList(TokenBean bean,@RequestBody @Valid ActivityIdListDTO dto) {

		// Here the DTO's activityIds is replaced, since this service takes the whole DTO rather
		// than an id list.
		if(Objects.equals(SpringUtil.getActiveProfile(),"dev")){
			dto.setActivityIds(CollUtil.toList("1817849736548483073","1958006323039850497"));
		}
        return ApiResp.respOK(activityService.resourceSegmentResourceList(dto));
    }

    /**
     * 复制
     * @return
     */
    @PostMapping("/copy/to/teacher")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<String> copyToTeacher(TokenBean bean,@Valid @RequestBody IdDTO dto) {

		if(Objects.equals(SpringUtil.getActiveProfile(),"dev")){
			// Under dev the single id is replaced, so in that profile the copy always targets the
			// same activity.
			dto.setId("1817849736548483073");
		}
        return ApiResp.respOK(activityService.copyToTeacher(dto.getId()));
    }



    
}
