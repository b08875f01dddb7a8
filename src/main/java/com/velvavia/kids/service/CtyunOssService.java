/*
 * Uploads local files to an S3-compatible object store and returns a public URL for each.
 * Credentials, endpoint and bucket are bound from oos.tyun properties. uploadFile builds a fresh
 * client through oosClient, puts the file with a public-read ACL under a random key, then shuts
 * the client down.
 */
package com.velvavia.kids.service;

import cn.hutool.core.io.FileUtil;
import cn.hutool.log.LogFactory;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.velvavia.util.pojos.FileUploadPath;

import java.io.File;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;

@Service
@ConfigurationProperties(prefix = "oos.tyun")// 配置文件中前缀
@Data
public class CtyunOssService {

    private static final Logger log = LoggerFactory.getLogger(CtyunOssService.class);

    /**
     * Set through Lombok-generated setters during Spring's binding of the oos.tyun properties; it
     * is read by oosClient on each call.
     */
    private String accessKey;

    private String secretKey;

    private String endpoint;

    private String bucketName;


    /**
     * Builds a new client on every call from the current property values, using V4 signing over
     * plain HTTP with path-style addressing. Callers own the client and must shut it down.
     */
    public AmazonS3 oosClient() {
        AWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
        ClientConfiguration awsClientConfig = new ClientConfiguration();
        // 设置签名方式
        awsClientConfig.setSignerOverride("AWSS3V4SignerType");
        // 如果需要http连接则选用http
        awsClientConfig.setProtocol(Protocol.HTTP);
        AmazonS3 amazonS3 = AmazonS3ClientBuilder.standard()
                .withCredentials(new AWSStaticCredentialsProvider(credentials))
                .withClientConfiguration(awsClientConfig)
                .withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(endpoint, ""))
                .disableChunkedEncoding()
                // 启用路径访问样式
                .enablePathStyleAccess()
                .build();

        // 返回创建的AmazonS3实例
        return amazonS3;
    }

    public String uploadFile(File file) {
        FileUploadPath fileUploadPath = FileUploadPath.random(FileUtil.extName(file));
        // Removes every "/upload/" occurrence from the random path, and the result becomes the
        // object key.
        fileUploadPath.setHttpPath(fileUploadPath.getHttpPath().replace("/upload/", ""));
        PutObjectRequest request = new PutObjectRequest(
                getBucketName(), // 存储桶名
                fileUploadPath.getHttpPath(), // 文件名
                file // 本地文件路径
        ).withCannedAcl(CannedAccessControlList.PublicRead);
        AmazonS3 client = oosClient();
        try {
            PutObjectResult result = client.putObject(request);
            LogFactory.get().info(result.toString());
        } finally {
            // Runs even if putObject throws, so each call's client is released.
            client.shutdown();
        }
        return "https://"+bucketName + "." + endpoint + "/" + fileUploadPath.getHttpPath();
    }


}
